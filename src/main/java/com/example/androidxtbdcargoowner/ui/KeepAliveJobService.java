/*
 * JobService that keeps rescheduling itself under one fixed job id. App starts the chain from
 * onCreate. Below Android N the job is scheduled as periodic, and a self-restarting CountDownTimer
 * also begins logging. From N on, it is a one-shot job with a one-second minimum delay. From O on,
 * each run of that job schedules the next one.
 */
package com.example.androidxtbdcargoowner.ui;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;

public class KeepAliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Rescheduling happens only from O upward; on N and below no new job is scheduled from
            // here.
            startJob(this);
        }
        // False tells the scheduler the work is already done, so no jobFinished call is needed.
        return false;
    }

    public void startJob(Context context) {
        JobInfo.Builder builder;
        JobScheduler tm = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        // The fixed id 27 means each schedule call replaces any pending job with the same id
        // instead of adding another one.
        builder = new JobInfo.Builder(27,
                new ComponentName(context.getPackageName(), KeepAliveJobService.class.getName()));
        //设备重启后，是否重新执行任务
        builder.setPersisted(true);

        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.N){
            //每隔 1000 ms 执行一次job
            builder.setPeriodic(1000);
            logAppAlive();
        }else {
            //延迟一秒后执行job
            builder.setMinimumLatency(1000);
        }



        tm.schedule(builder.build());

    }
    /**
     * Each tick and each finish calls this method again, which starts another timer of 5000 ms
     * with ticks every 2500 ms.
     */
    private void logAppAlive(){
        new CountDownTimer(5000,2500) {
            @Override
            public void onTick(long millisUntilFinished) {

                Log.e("----APP ", "onTick: APP存活");
                logAppAlive();
            }

            @Override
            public void onFinish() {

                Log.e("----APP ", "onFinish: APP存活");
                logAppAlive();
            }
        }.start();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the scheduler not to retry the job after it is stopped.
        return false;
    }
}
