/*
 * Defines integer codes that name events sent over an event bus, grouped by number range: account
 * and payment events at 1 to 12, refresh events at 101 to 110 plus 1023 and 1024, and group chat
 * events from 111111 to 111121.
 */
package com.caltezo.utils.eventbus;

/**
 * Fields declared in an interface are implicitly public, static and final, so the modifiers
 * written on each line add nothing.
 */
public interface EventConfig {
    public static final int WX_PAY_SUCCESS = 1;//微信支付成功
    public static final int ALI_PAY_SUCCESS = 2;//支付宝支付成功
    public static final int PAY_Fail = 3;//支付失败
    public static final int FINAL_PAY_SUCCESS = 4;//支付成功
    public static final int LOGINSUCCESS = 5;//登录成功
    public static final int LOGINOUT = 6;//退出登录
    public static final int NEED_RELOGON = 7;//需要重新登录
    public static final int UPDATE_USER_INFO = 8;//更新用户信息
    public static final int BIND_EMAIL = 9;//绑定邮箱
    public static final int CHANG_MOBILE = 10;//更改手机号
    public static final int SET_TIME = 11;
    public static final int NEED_RESET_ROLE = 12;//需要重新设置角色

    /**
     * Every value in the interface is currently distinct, so a new code must not reuse one.
     */
    public static final int GET_CITY_LIST_SUCCESS = 101;
    public static final int REFRESH_CLASS_QUAN = 102;
    public static final int REFRESH_CLASS_INFO = 103;
    public static final int REFRESH_USER_INFO = 104;//刷新用户信息
    public static final int REFRESH_NOTICE=105;//刷新云通知中心
    public static final int REFRESH_CLASS_LIST=106;//刷新班级列表
    public static final int REFRESH_TOPIC_MSG=107;//刷新主题云通知消息
    public static final int REFRESH_IMMERSION_BAR =108;//设置沉浸式状态栏
    public static final int REFRESH_USER_ROLE=109;//刷新用户角色
    public static final int REFRESH_SYS_NOTICE=110;//刷新系统云通知消息
    public static final int REFRESH_LEAVE=1023;
    public static final int REFRESH_CLASS_MANAGE=1024;


    //群聊相关事件
    public static final int REFRESH_ALL = 111116;//刷新群聊部分界面
    public static final int REFRESH_RECEIVE_RONGYUN_MSG = 111117;//刷新接收的消息
    public static final int REFRESH_READED_RONGYUN_MSG = 111118;//刷新已读消息
    public static final int REFRESH_FILE_LIST = 111119;//刷新文件列表
    public static final int GET_FILE_LIST = 111120;//刷新文件列表
    public static final int REFRESH_FILE = 111121;//删除或者上传文件
    /**
     * The red-dot codes take 111111 to 111115, below the earlier-listed 111116 to 111121, so the
     * chat block runs without gaps from 111111 to 111121.
     */
    public static final int REFRESH_TRACK_POINT = 111111;//刷新个人聊天显示红点
    public static final int REFRESH_MSG_TEACHER_TRACK_POINT = 111112;//刷新信息界面老师的红点
    public static final int REFRESH_MSG_PARENT_TRACK_POINT = 111113;//刷新信息界面家长的红点
    public static final int REFRESH_NEWS_TRACK_POINT = 111114;//刷新通知的红点
    public static final int REFRESH_MSG_SYS_APPLY_TRACK_POINT = 111115;//刷新信息界面系统红点


}
