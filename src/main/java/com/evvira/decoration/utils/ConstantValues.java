/*
 * App-wide constants plus a few mutable static values. They cover login parameters, user-type
 * strings and the numeric codes they map to, download and handler message codes, location modes
 * and coordinate names for the Baidu location client, and a shared city list.
 */
package com.evvira.decoration.utils;

import com.baidu.location.LocationClientOption;
import com.evvira.decoration.model.CityList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class ConstantValues {

    /**
     * 微信登录参数
     */
    public static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    public static final String WECHAT_SECRET = "WECHAT_SECRET_PLACEHOLDER";
    /**QQ登录*/
    public static  final String QQ_APP_ID="QQ_APP_ID_PLACEHOLDER";

    /**
     * User-type strings. userType and typeUser below map them to and from the codes 1 to 5.
     */
    public static final String PT_YEZHU = "member";
    public static final String PT_DESIGN = "designer";
    public static final String PT_GZ = "company";
    public static final String PT_GONGREN = "gr";
    public static final String PT_SHOPER = "shop";

    public static final int FAILED=201;
    public static final int SUCCESS=200;
    /**
     * 下载失败
     */
    public static  final int BeFaild=52;
    /**
     * 下载成功
     */
    public static  final int BeSuccess=51;


    public static final int GZBZ_building = 1;
    public static final int GZBZ_anli = 2;
    public static final int GZBZ_yuyue = 3;

    /**
     * YEZHU_PT, DESIGN_PT, GONGREN_PT and SHOPER_PT match the codes in userType. GZ is 0 here,
     * while userType gives PT_GZ the code 3, the same value as GONGZHANG_PT.
     */
    public static  final int GZ=0;//公长
    public static  final int SHOPER_PT=5;//商家
    public static  final int DESIGN_PT=2;//设计师
    public static  final int YEZHU_PT=1;//业主
    public static  final int GONGREN_PT=4;//工人
    public static  final int GONGZHANG_PT=3;//工人--工长





    public static  final  int SPU=1;//商品
    public static  final  int SPING=2;
    public static  final  int SJS=3;
    public static  final  int SAL=4;
    public static  final int ZJGD=5;//装潢点
    public static  final  int XZX=6;
    public static  final  int ZH=7;


    public static  final  String FLAG="flag";


    /**
     * These start as the empty string and -1. They are not final, so any class can overwrite them.
     */
    public static String CURRENT_VERSION = "";
    public static String NEW_VERSION = "";
    public static int CURRENT_CODE = -1;
    public static int NEW_CODE= -1;


    /**
     * The two maps invert each other. For example, userType.get(PT_DESIGN) gives 2, and
     * typeUser.get(2) gives back PT_DESIGN.
     */
    public static HashMap<String, Integer> userType = new HashMap<String, Integer>() {{
        put(PT_YEZHU, 1);
        put(PT_DESIGN, 2);
        put(PT_GZ, 3);
        put(PT_GONGREN, 4);
        put(PT_SHOPER, 5);
    }};
    public static HashMap<Integer, String> typeUser = new HashMap<Integer, String>() {{
        put(1, PT_YEZHU);
        put(2, PT_DESIGN);
        put(3, PT_GZ);
        put(4, PT_GONGREN);
        put(5, PT_SHOPER);
    }};


    /**
     * Both 100 and 3 map to homesite, so this map cannot be reversed. Also, 1 maps to company
     * here, while userType gives company the code 3.
     */
    public static HashMap<Integer, String> filterType = new HashMap<Integer, String>() {{
        put(100,"homesite");
        put(1,"company");
        put(2,"designer");
        put(3,"homesite");
        put(4,"gr");
        put(5,"shop");
    }};




    /**
     * Handler message codes. ApkDownloadUtil.readData sends MSG_UPDATA, MSG_END and MSG_FAILD.
     */
    public static final int  MSG_START=1;
    public static final int  MSG_UPDATA=2;
    public static final  int MSG_END=3;
    public static final  int MSG_FAILD=4;
    public static final  int MSG_EXISTS=5;


    /**
     * Three location modes for LocationClientOption. tempcoor below lists three coordinate-system
     * names.
     */
    public static final LocationClientOption.LocationMode[] tempmode = new LocationClientOption.LocationMode[]{LocationClientOption.LocationMode.Hight_Accuracy, LocationClientOption.LocationMode.Battery_Saving, LocationClientOption.LocationMode.Device_Sensors};

    public static final String[] tempcoor = new String[]{"gcj02", "bd09ll", "bd09"};

    /**
     * A shared list that starts empty and is never replaced, since it is only mutable in content.
     */
    public static List<CityList.Data> cityList=new ArrayList<>();


}
