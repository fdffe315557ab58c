/*
 * Holds the command codes the app sends to the gateway over WebSocket, plus string keys for named
 * values. Every field is a compile-time constant, so the class is only a namespace.
 */
package com.alvavik.websocket.api;

/**
 * app与网关WebSocket通信协议常量
 */

public class ConstantsAPI {

    /**
     * Most codes are package-private, so only classes in com.alvavik.websocket.api can read them.
     * Every int code here differs from every other, so one value names one command.
     */
    static final int CMD_QUERY_CAMERA_PUSH = 30500;//查询是否推送
    static final int CMD_SET_CAMERA_PUSH = 260;//设置是否推送
    static final int CMD_GET_NIGHT_LIGHT = 523;//获取智能灯开关状态
    static final int CMD_GET_TRIGGER_HISTORY = 522;//获取来电历史记录
    static final int CMD_GET_GUARD_MODE = 524;//获取布防状态
    static final int CMD_GET_CLOCK_MODE = 525;//获取间隔时间
    static final int CMD_GET_MESSAGE_SETTING = 529;//获取提醒声音
    static final int CMD_SET_MESSAGE_SETTING = 250;//设置提醒声音
    static final int CMD_GET_AUTOMATION = 533;//获取当前自动化规则
    static final int CMD_SET_AUTOMATION = 271;//设置当前自动化规则
    static final int CMD_SET_DEPLOYMENT = 232;//布防、 0和1
    static final int CMD_EDIT_PROBE_NAME = 222;//修改探头名称
    static final int EDIT_PROBE_MANAGE_CMD = 229;
    static final int CMD_SET_NIGHT_LIGHT = 223;//设置night light开关状态
    static final int CMD_SET_ALERT_MODE = 228;//设置转 转 转
    static final int SET_GENERATOR_INFO_CMD = 205;//设置Generator name
    static final int GET_GENERATOR_INFO_CMD = 513;//获取Generator name
    /**
     * Distinct from GET_SET_REBOOT_CMD (206), so the two reboot-related codes cannot be swapped.
     */
    static final int GET_REBOOT_CMD = 516;//网关重启
    /**
     * Public, unlike most codes, so code outside this package can use it.
     */
    public static final int GET_SLAVE_SERVER_CMD = 100;//获取密文
    static final int GET_EDIT_PWD = 118;//修改登录密码
    static final int GET_EDIT_NAME = 117;//更改账户名
    static final int GET_HELP_BACK_CMD = 115;//意见反馈
    static final int GET_BACK_PWD = 113;//忘记密码
    static final int GET_REGISTER_CMD = 109;//注册账号
    static final int GET_RESET_CAMERA_CMD = 112;//重置 camera
    static final int GET_RESET_DEVICE_CMD = 120;//重置 device
    static final int EXIT_ACCOUNT_CMD = 104; //退出登陆
    static final int GET_LOGIN_KEY_CMD = 102;    //获取登陆公钥
    static final int GET_LOGIN_SERVER_CMD = 103; //登陆
    static final int GET_NEW_VERSION_APP_CMD = 602; //检测新版本app
    /**
     * Kept as a String so the leading zeros survive. In Java an int literal such as 005 is read as
     * octal and would lose its padding.
     */
    static final String GET_BIND_ACCOUNT_CMD = "005";//查询已绑定的账号
    static final String GET_WIFI_WORK_MODE_CMD = "001";//是否是wifi控制网关
    /**
     * A plain int, unlike the two zero-padded String codes above it.
     */
    static final int GET_WIFI_CMD = 2;//网关wifi
    static final int GET_DEVICE_LIST_MCD = 500;//获取网关所有设备 信息
    static final int GET_NOW_WATT = 511;//query current electric
    static final int GET_QUERY_HISTORY_ENERGY_CMD = 510;//获取插座 电费历史
    static final int GET_QUERY_MASTER_SLAVE_CMD = 512;//查询主从模式
    static final int GET_CONTROL_SWITCH_CMD = 200;//网关开关
    static final int GET_EDIT_NAME_CMD = 201;//网关名字
    static final int GET_MASTER_SLAVE_CMD = 202;//网关主控 创建主从模式
    static final int GET_EDIT_SCHEDULE_CMD = 203;//网关自动化设置
    static final int GET_TIMER_CMD = 204;//插座 定时器
    static final int GET_SET_REBOOT_CMD = 206;//网关
    static final int GET_QUERY_TIMER_CMD = 515;//插座 定时器查询
    static final int GET_SET_CLOCK_MODE_CMD = 245;//存储alarm 闹钟的设置
    static final int GET_QUERY_SENSOR_INFO_CMD = 517;//探头信息
    static final int GET_SENSOR_RULE_CMD = 518;//触发规则 SMarty
    static final int GET_PLUG_RULE_CMD = 514;//触发规则 插座
    static final int GET_TEM_HISTORY_CMD = 521;//温度历史记录
    static final int CLICK_START_RULE_CMD = 227;//设置自动触发规则
    static final int SENSOR_EDIT_RULE_TOUCH_CMD = 224;//smarty 修改
    static final int SENSE_EDIT_RULE_CMD = 225;//sense 修改
    static final int GET_UPLOAD_IMAGE_CMD = 226;//上传头像
    static final int SET_SENSOR_BELOW_DEVICE_CMD = 234;//获取下属探头列表
    static final int GET_LIGHT_SWITCH_BRIGHT_CMD = 237;//修改亮度
    static final int GET_LIGHT_VOLUME = 236;//修改音量
    static final int GET_LIGHT_SYS_INFO_CMD = 239;//获取智能门铃系统信息
    static final int GET_ADD_LIGHT_SCHEDULE_CMD = 235;//添加闹钟
    static final int GET_PRE_DEPOSIT_SOUND_CMD = 238;//获取预置音乐
    static final int GET_PLAY_SONG_CMD = 240;//播放存储音乐
    static final int GET_LIGHT_SCHEDULE_CMD = 535; // 灯绑定音乐中，创建新的预定时间之后，获取已经设置好的预定
    static final int GET_SCENES_CMD = 536; // 获取所有场景
    static final int SET_SCENES_CMD = 270; // 设置所有场景
    static final int GET_LIGHT_STATE_CMD = 534; // 获取当前智能灯状态
    /**
     * Public, like GET_SLAVE_SERVER_CMD. By name, the read code 526 and the write code 233 form a
     * get and set pair.
     */
    public static final int CMD_GET_DOOR_BELL_SOUND = 526;
    public static final int CMD_SET_DOORBELL_SOUND = 233;

    static final int START_SCENES_CMD = 272;


    /**
     * These four codes lie far above the other ranges. 30500 and 30501 sit together, and so do
     * 30401 and 30402.
     */
    static final int GET_IPC_TRIGGER = 30501;
    static final int GET_WIFI_LIGHT = 30401;//获取智能灯信息
    static final int GET_WIFI_LIGHT_SCHEDULE = 30402;//获取闹钟列表
    static final int SET_WIFI_LIGHT_CMD = 253;//设置智能灯信息
    static final int CMD_SET_WIFI_LIGHT_SCHEDULE = 252;//设置闹钟列表

    /**
     * These keys are matched by their text, not by the field name. Renaming a field changes
     * nothing at runtime, but changing its text changes which entry every user of the constant
     * refers to.
     */
    public static final String SS_ID = "SSId";
    public static final String WIFI_PWD = "wifi_pwd";
    public static final String DEVICE_INFO = "esi_Device_Info";
    public static final String WIFI_LIGHT_INFO = "wifi_light_info";
    public static final String SONG_PLAY_STATUS_KEY = "song_play_key";
    public static final String SONG_LIST = "songListInfo";
    public static final String PICTURE_NAME = "userIcon";
    public static final String USER_AVATAR = "avatar";
    public static final String EXIT_ACCOUNT_ACTION = "exit_account_action";
    /**
     * Same text as the HTTP Cookie header name.
     */
    public static final String COOKIE = "Cookie";
    public static final String SAVE_LANGUAGE = "saveLanguage";
    public static final String SECURITY = "security";
    public static final String SENSOR_INFO = "sensor_info";

}
