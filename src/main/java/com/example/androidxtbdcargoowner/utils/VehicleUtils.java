/*
 * Builds the fixed option lists for vehicle length, vehicle type, and two sets of goods and
 * loading conditions, each as an ArrayList of VehicleBean. Every method constructs its beans anew,
 * all with the same false flag, and adds them in declaration order. Each call therefore returns a
 * fresh list, and a caller can change its entries without touching a list that another call
 * returned. There is no shared state and no required order of calls.
 */
package com.example.androidxtbdcargoowner.utils;

import com.example.androidxtbdcargoowner.bean.VehicleBean;

import java.util.ArrayList;

public class VehicleUtils {
    /**
     * Returns 18 length labels in ascending order, so index 0 holds the shortest and index 17 the
     * longest. A caller that maps a position back to a label depends on this ordering.
     */
    public static ArrayList<VehicleBean> getVehicleLengthData(){
        ArrayList<VehicleBean> list = new ArrayList<>();

        VehicleBean vehicleBean = new VehicleBean("1.8米",false);
        VehicleBean vehicleBean1 = new VehicleBean("2.7米",false);
        VehicleBean vehicleBean2 = new VehicleBean("3.8米",false);
        VehicleBean vehicleBean3 = new VehicleBean("4.2米",false);
        VehicleBean vehicleBean4 = new VehicleBean("5米",false);
        VehicleBean vehicleBean5 = new VehicleBean("6.2米",false);
        VehicleBean vehicleBean6 = new VehicleBean("6.8米",false);
        VehicleBean vehicleBean7 = new VehicleBean("7.7米",false);
        VehicleBean vehicleBean8 = new VehicleBean("8.2米",false);
        VehicleBean vehicleBean9 = new VehicleBean("8.7米",false);
        VehicleBean vehicleBean10 = new VehicleBean("9.6米",false);
        VehicleBean vehicleBean11 = new VehicleBean("11.7米",false);
        VehicleBean vehicleBean12 = new VehicleBean("12.5米",false);
        VehicleBean vehicleBean13 = new VehicleBean("13米",false);
        VehicleBean vehicleBean14 = new VehicleBean("13.7米",false);
        VehicleBean vehicleBean15 = new VehicleBean("15米",false);
        VehicleBean vehicleBean16 = new VehicleBean("16米",false);
        VehicleBean vehicleBean17 = new VehicleBean("17.5米",false);
        // The add order fixes each label's position in the list, so inserting or moving a line
        // here shifts the index of every later entry.
        list.add(vehicleBean);
        list.add(vehicleBean1);
        list.add(vehicleBean2);
        list.add(vehicleBean3);
        list.add(vehicleBean4);
        list.add(vehicleBean5);
        list.add(vehicleBean6);
        list.add(vehicleBean7);
        list.add(vehicleBean8);
        list.add(vehicleBean9);

        list.add(vehicleBean10);
        list.add(vehicleBean11);
        list.add(vehicleBean12);
        list.add(vehicleBean13);
        list.add(vehicleBean14);
        list.add(vehicleBean15);
        list.add(vehicleBean16);
        list.add(vehicleBean17);
        return list;
    }
    /**
     * Returns 13 vehicle type labels in the order they are added below, and every bean starts with
     * its flag false as in the length list.
     */
    public static ArrayList<VehicleBean> getVehicleTypeData(){
        ArrayList<VehicleBean> list = new ArrayList<>();

        VehicleBean vehicleBean = new VehicleBean("平板",false);
        VehicleBean vehicleBean1 = new VehicleBean("高栏",false);
        VehicleBean vehicleBean2 = new VehicleBean("厢式",false);
        VehicleBean vehicleBean3 = new VehicleBean("集装箱",false);
        VehicleBean vehicleBean4 = new VehicleBean("自卸",false);
        VehicleBean vehicleBean5 = new VehicleBean("冷藏",false);
        VehicleBean vehicleBean6 = new VehicleBean("保温",false);
        VehicleBean vehicleBean7 = new VehicleBean("高低板",false);
        VehicleBean vehicleBean8 = new VehicleBean("面包车",false);
        VehicleBean vehicleBean9 = new VehicleBean("棉被车",false);


        VehicleBean vehicleBean10 = new VehicleBean("爬梯车",false);
        VehicleBean vehicleBean11 = new VehicleBean("飞翼车",false);
        VehicleBean vehicleBean12 = new VehicleBean("依维柯",false);

        list.add(vehicleBean);
        list.add(vehicleBean1);
        list.add(vehicleBean2);
        list.add(vehicleBean3);
        list.add(vehicleBean4);
        list.add(vehicleBean5);
        list.add(vehicleBean6);
        list.add(vehicleBean7);
        list.add(vehicleBean8);
        list.add(vehicleBean9);

        list.add(vehicleBean10);
        list.add(vehicleBean11);
        list.add(vehicleBean12);
        return list;
    }
    /**
     * Returns 4 labels, one newly built bean per requirement on each call.
     */
    public static ArrayList<VehicleBean> getGoodsData(){
        ArrayList<VehicleBean> list = new ArrayList<>();

        VehicleBean vehicleBean = new VehicleBean("无装卸费",false);
        VehicleBean vehicleBean1 = new VehicleBean("随时装",false);
        VehicleBean vehicleBean2 = new VehicleBean("三不超",false);
        VehicleBean vehicleBean3 = new VehicleBean("好装好卸",false);
        list.add(vehicleBean);
        list.add(vehicleBean1);
        list.add(vehicleBean2);
        list.add(vehicleBean3);
        return list;
    }
    /**
     * Returns 5 labels built independently of the goods list above, so the two lists share no bean
     * objects.
     */
    public static ArrayList<VehicleBean> getCarData(){
        ArrayList<VehicleBean> list = new ArrayList<>();

        VehicleBean vehicleBean = new VehicleBean("需雨布",false);
        VehicleBean vehicleBean1 = new VehicleBean("有装车费",false);
        VehicleBean vehicleBean2 = new VehicleBean("有卸车费",false);
        VehicleBean vehicleBean3 = new VehicleBean("需开大门",false);
        VehicleBean vehicleBean4 = new VehicleBean("需自卸车",false);
        list.add(vehicleBean);
        list.add(vehicleBean1);
        list.add(vehicleBean2);
        list.add(vehicleBean3);
        list.add(vehicleBean4);
        return list;
    }
}
