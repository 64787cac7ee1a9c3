/*
 * Shared constants: storage folder paths built from the external storage root, request codes,
 * intent extra keys, numeric limits and role ids. Being an interface, every field is implicitly
 * public static final, including the ones at the end that omit the modifiers. SP_PATH is computed
 * when the interface is first initialised and calls App.getAppContext(), so Constant must not be
 * touched before that context is available.
 */
package com.norlero.education.base;

import android.os.Environment;

import java.io.File;

/***
 * @desc 常量类
 */

public interface Constant {

    /*** 默认app文件夹*/
    public final static String DEFAULT_SAVE = Environment.getExternalStorageDirectory()
            + File.separator + "yxsoft" + File.separator;


    /**
     * Each folder path is chained onto DEFAULT_SAVE and ends in a separator, so a file name can be
     * appended directly.
     */
    public final static String DEFAULT_SAVE_IMAGE_PATH = DEFAULT_SAVE + "yxsoft_img"
            + File.separator;

    public final static String DEFAULT_SAVE_FILE_PATH = DEFAULT_SAVE + "yxsoft_file"
            + File.separator;


    public final static String DEFAULT_SAVE_FILE = "edufile";//文件夹名称


    /**
     * Built from the package name, pointing at the app's shared-preferences directory under its
     * private data folder.
     */
    public static final String SP_PATH = "/data/data/" + App.getAppContext().getPackageName()
            + "/shared_prefs";

    //------------------------------------------相关配置----------------------------------------------

    /*** 最大值限制*/
    public final static String MAX_NUMBER = "MaxNumber";

    /**
     * The only long among these number constants; the rest are int.
     */
    public final static long NUM_2000 = 2000;


    public final static int NUM_1 = 1;


    public final static int NUM_15 = 15;

    public final static int NUM_6 = 6;

    public final static int NUM_5 = 5;

    public final static int NUM_4 = 4;

    public final static int NUM_10 = 10;

    public final static int NUM_12 = 12;

    public final static int NUM_9 = 9;

    public final static int NUM_60 = 60;

    public final static int NUM_100 = 100;

    public final static int NUM_10001 = 10001;


    public final static int NUM_FF = 255;

    public final static int NUM_1024 = 1024;

    public final static int NUM_300 = 300;

    public final static int NUM_200 = 200;


    public final static int NUM_1000 = 1000;


    /**
     * Same values as MIN_PASSWORD_LENGTH and MAX_PASSWORD_LENTH further down.
     */
    public final static int PASSWORD_MIN_NUM = 6;
    public final static int PASSWORD_MAX_NUM = 12;


    /***最大允许选择图片数量*/
    public final static int MAX_SELECT_NUM = 9;

    /**
     * 最小压缩大小
     */
    public final static int MINIMUMCOMPRESSSIZE = 300;


    /*** 扫描二维码*/
    public final static int REQUEST_CODE_SCAN = 0x6f;


    /*** 文件选择跳转请求码*/
    public final static int CHOOSE_REQUEST_FILE = 0x2af8;

    /*** 班级选择跳转请求码*/
    public final static int CHOOSE_REQUEST_CLASS = 0x2af9;

    /*** 文件选择回调*/
    public final static String RESULT_PICK_FILE = "ResultPickFILE";

    /*** 班级选择回调*/
    public final static String RESULT_PICK_CLASS = "ResultPickCLASS";

    /*** 是否需要文件夹列表*/
    public final static String IS_NEED_FOLDER_LIST = "isNeedFolderList";

    public final static String INTENT_CODE = "INTENT_CODE";

    public final static String INTENT_MOBILE_PHONE = "INTENT_MOBILE_PHONE";

    public final static String INTENT_CLASS_TABLE_EDIT = "INTENT_CLASS_TABLE_EDIT";

    /*** 跳转支持更换老师列表*/
    public final static String INTENT_TEACHER_LIST = "INTENT_TEACHER_LIST";


    /*** 照相权限申请请求码*/
    public final static int REQUEST_CODE_EASYPERMISSIONS_CAMERA = 0x70;

    /*** 文件选择相关请求码*/
    public final static int REQUEST_CODE_PICK_FILE = 0x400;


    public final static int SPAN_COUNT = 4;


    int MIN_PASSWORD_LENGTH = 6;//密码最小长度
    int MAX_PASSWORD_LENTH = 12; //密码最大长度


    /**
     * Role ids run from 1 to 3.
     */
    int ROLE_TEACHER = 1;
    int ROLE_PARENT = 2;
    int ROLE_STUDENT = 3;

}
