package com.galdefen.android.safe_campus.http;

import com.galdefen.android.safe_campus.http.model.JsonResult;
import com.galdefen.android.safe_campus.http.model.P_Res_Contact;
import com.galdefen.android.safe_campus.http.model.P_Res_Course;
import com.galdefen.android.safe_campus.http.model.P_Res_FindSchool;
import com.galdefen.android.safe_campus.http.model.P_Res_Homework;
import com.galdefen.android.safe_campus.http.model.P_Res_InfoData;
import com.galdefen.android.safe_campus.http.model.P_Res_IsMember;
import com.galdefen.android.safe_campus.http.model.P_Res_KidData;
import com.galdefen.android.safe_campus.http.model.P_Res_LeaveRecord;
import com.galdefen.android.safe_campus.http.model.P_Res_Login;
import com.galdefen.android.safe_campus.http.model.P_Res_NoBack;
import com.galdefen.android.safe_campus.http.model.P_Res_Notice;
import com.galdefen.android.safe_campus.http.model.P_Res_NoticeDetail;
import com.galdefen.android.safe_campus.http.model.P_Res_VipDetails;
import com.galdefen.android.safe_campus.http.model.PayRecord;
import com.galdefen.android.safe_campus.http.model.PayResult;
import com.galdefen.android.safe_campus.http.model.T_TeacherData;
import com.galdefen.android.safe_campus.http.model.T_attend;
import com.galdefen.android.safe_campus.http.model.T_attendlistdetails;
import com.galdefen.android.safe_campus.http.model.T_contact;
import com.galdefen.android.safe_campus.http.model.T_course;
import com.galdefen.android.safe_campus.http.model.T_notice;
import com.galdefen.android.safe_campus.http.model.T_task;
import com.galdefen.android.safe_campus.http.model.T_userLogin;
import com.galdefen.android.safe_campus.http.model.Teacherlist;
import com.galdefen.android.safe_campus.http.model.WXPay;
import com.galdefen.android.safe_campus.http.model.p_binkid;
import com.galdefen.android.safe_campus.http.model.p_message;
import com.galdefen.android.safe_campus.http.model.p_report;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc: 网络请求key值, 所有的请求都在这
 */
public interface DeviceApi {

    /****************************************************************
     * /  登录
     ***************************************************************/
    /*发送验证码*/
    @FormUrlEncoded
    @POST("user/sendVerificationCode")
    Observable<JsonResult<Object>> sendVerificationCode(@Field("phone") String phone);

    /*用户登录*/
    @FormUrlEncoded
    @POST("user/userLogin")
    Observable<JsonResult<P_Res_Login>> p_login(@Field("phone") String phone, @Field("type") int type, @Field
            ("code") String code, @Field("registrationId") String registrationId);

    /*用户修改密码*/
    @FormUrlEncoded
    @POST("user/changePwd")
    Observable<JsonResult> changePwd(@Field("userId") String userId, @Field("prepwd") String oldpwd, @Field
            ("pwd") String newpwd);

    /*用户修改手机号码*/
    @FormUrlEncoded
    @POST("user/changePhone")
    Observable<JsonResult<Object>> changePhone(@Field("code") String code, @Field("phone") String
            phone, @Field("newPhone") String newPhone);

    /*教师登录*/
    @FormUrlEncoded
    @POST("user/userLogin")
    Observable<JsonResult<T_userLogin>> Tuserlogin(@Field("phone") String phone,
                                                   @Field("type") int type, @Field("pwd") String pwd);

    /*按名称查找学校*/
    @FormUrlEncoded
    @POST("schoolm/likeBySchoolName")
    Observable<JsonResult<P_Res_FindSchool>> likeBySchoolName(@Field("name") String name);

    //绑定小孩
    @FormUrlEncoded
    @POST("parents/binding ")
    Observable<JsonResult<Object>> bindingKid(@Field("childName") String childName,
                                              @Field("childSex") int childSex, @Field
                                                      ("childBirthday") String
                                                      childBirthday, @Field("userId") int userid,
                                              @Field("schoolId") int schoolId, @Field("userRole") int userRole, @Field
                                                      ("gd_name") String gd_name);

    /****************************************************************
     * / 会员
     ***************************************************************/
    //会员页面
    @FormUrlEncoded
    @POST("vipDetails/getVipDetails")
    Observable<JsonResult<List<P_Res_VipDetails>>> getVipDetails(@Field("studentId") int studentId);

    //会员记录列表
    @FormUrlEncoded
    @POST("order/queryOrderByUserId")
    Observable<JsonResult<List<PayRecord>>> getRecord(@Field("userId") int userId);

    /**
     * 获取用户资料
     *
     * @param userId
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/getData")
    Observable<JsonResult<P_Res_KidData>> getKidData(@Field("userId") int userId);

    /**
     * 教师获取用户资料
     *
     * @param userId
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/getData")
    Observable<JsonResult<T_TeacherData>> getTeacherData(@Field("userId") int userId);

    /**
     * 老师获取联系人
     *
     * @param type
     * @param classId
     *
     * @return
     */
    @FormUrlEncoded
    @POST("schoolm/contacts")
    Observable<JsonResult<T_contact>> getTContacts(@Field("type") int type, @Field("classId") int
            classId);

    /**
     * 老师获取考勤列表
     *
     * @param classId
     * @param pageNum
     * @param pageSize
     *
     * @return
     */
    @FormUrlEncoded
    @POST("attendance/showAttendanceNum")
    Observable<JsonResult<T_attendlistdetails>> getAttenlist(@Field("classId") int classId, @Field
            ("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 用户id拿孩子
     *
     * @param userId
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/getData")
    Observable<JsonResult<p_binkid>> getbinKid(@Field("userId") int userId);

    /**
     * 获取家长会员信息
     *
     * @param userId
     * @param studentId
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/getVipDayAndNewDay")
    Observable<JsonResult<P_Res_IsMember>> isMember(@Field("userId")
                                                            int userId, @Field("studentId") int studentId);

    //微信支付接口
    @FormUrlEncoded
    @POST("wxPay/wxpay.do")
    Observable<JsonResult<WXPay>> wxPay(@Field("userId") int userId, @Field("studentId") int
            studentId, @Field("money") double money, @Field("vipType") int vipType);

    /**
     * 添加订单
     *
     * @param studentId
     * @param userId
     * @param money
     * @param vipType
     *
     * @return
     */
    @FormUrlEncoded
    @POST("order/getAliPayOrderStr")
    Observable<JsonResult<PayResult>> addOrder(@Field("userId") int userId, @Field("studentId")
            int
            studentId, @Field("money") double money, @Field("vipType") int vipType);

    /**
     * 检查alipay
     *
     * @param orderNo
     * @param vipType
     *
     * @return
     */
    @FormUrlEncoded
    @POST("order/checkAlipay")
    Observable<JsonResult<Byte>> checkAlipay(@Field("orderNo") String orderNo, @Field("vipType") int
            vipType);
    /**
     * 查询孩子信息
     *
     * @param studentId
     *
     * @return
     */
    @FormUrlEncoded
    @POST("student/stuData")
    Observable<JsonResult<p_message>> messages(@Field("studentId") int studentId);

    /*
   * 监护人通知
   * */
    @FormUrlEncoded
    @POST("message/notify")
    Observable<JsonResult<P_Res_Notice>> getNotify(@Field("schoolId") int schoolId, @Field
            ("classId") int classId, @Field("userId") int userId, @Field("pageSize") int pageSize,
                                                   @Field("pageNum") int pageNum);

    /*
  * 监护人通知详情
  * */
    @FormUrlEncoded
    @POST("message/notifyDetail")
    Observable<JsonResult<P_Res_NoticeDetail>> notifyDetail(@Field("messageId") int messageId, @Field
            ("userId") int userId, @Field("hasRead") int hasRead);

    /*
* 教师通知
* */
    @FormUrlEncoded
    @POST("message/notify")
    Observable<JsonResult<T_notice>> getnotify(@Field("schoolId") int schoolId, @Field("classId") int
            classId, @Field("userId") int userId, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

/************************************************************
 * /  课程
 ***********************************************************/

    /*获取课程*/
    @FormUrlEncoded
    @POST("course/getByClassId ")
    Observable<JsonResult<P_Res_Course>> getCourse(@Field("classId") int classId);

    /*获取星期几的课程*/
    @FormUrlEncoded
    @POST("course/getByClassIdDay")
    Observable<JsonResult<T_course>> getCourseByday(@Field("classId") int classId, @Field("day") int day);

    /*增加课程*/
    @FormUrlEncoded
    @POST("course/addCourse")
    Observable<JsonResult> AddCourse(@Field("classId") int classId, @Field("day") int day, @Field
            ("sections") int sections, @Field("courseName") String courseName,
                                     @Field("teacherId") int teacherId,

                                     @Field("classTime") String classTime, @Field("outOfClass") String outOfClass);

    /*删除课程*/
    @FormUrlEncoded
    @POST("course/deleteCourse")
    Observable<JsonResult> deleteCourse(@Field("courseId") int courseId);
/*删除消息*/
    @FormUrlEncoded
    @POST("message/delete")
    Observable<JsonResult> deletemsg(@Field("id") int id);


    /*********************************************************
     * / 作业
     **********************************************************/
    /*发布作业*/
    @FormUrlEncoded
    @POST("homework/add")
    Observable<JsonResult> Addhomework(@Field("classId") int classId, @Field("userId") int userId, @Field
            ("title") String title, @Field("content") String content);

    /*
    * 推送
    * */
    @FormUrlEncoded
    @POST("message/add")
    Observable<JsonResult<T_course>> MsgPost(@Field("classId") int classId, @Field("userId") int userId,
                                             @Field("schoolId") int schoolId, @Field("title") String title, @Field
                                                     ("content") String content, @Field
                                                     ("pushType") int type, @Field("notifier") String notifier);

    /*删除作业*/
    @FormUrlEncoded
    @POST("homework/delete")
    Observable<JsonResult> deletetask(@Field("id") int id);

    /*点名*/
    @FormUrlEncoded
    @POST("student/callTheRoll")
    Observable<JsonResult> callTheRoll(@Field("studentId") int studentId);

    /*确认孩子是否提前走了*/
    @FormUrlEncoded
    @POST("attendance/acceptGoHome")
    Observable<JsonResult<Object>> acceptGoHome(@Field("studentId") int studentId, @Field("specificDate")
            String
            specificDate);

    /*上报孩子位置*/
    @FormUrlEncoded
    @POST("mark/Card")
    Observable<JsonResult<p_report>> reprotKid(@Field("userId") int userId, @Field("studentId") int
            studentId);

    /*家长请假 studentId int 学生ID
    startTime string 开始时间
    endTime string 结束时间
    userId int 用户ID
    type int 请假类型
    reason string 请假原因*/
    @FormUrlEncoded
    @POST("leave/apply")
    Observable<JsonResult<Object>> leaveApply(@Field("studentId") int studentId, @Field
            ("startTime") String startTime, @Field("endTime") String
                                                      endTime, @Field("userId") int userId, @Field("type") int
                                                      type, @Field("reason") String reason);

    /*请假记录*/
    @FormUrlEncoded
    @POST("leave/record")
    Observable<JsonResult<P_Res_LeaveRecord>> leaveRecord(@Field("studentId") int studentId,
                                                           @Field("pageNum") int pageNum, @Field("pageSize") int
                                                                   pageSize);

    /**
     * *通讯录获取学生的联系人*
     *
     * @param type
     * @param studentId
     */
    @FormUrlEncoded
    @POST("schoolm/contacts")
    Observable<JsonResult<P_Res_Contact>> getContacts(@Field("type") int type, @Field
            ("studentId") int studentId);

    /*应到未到*/
    @FormUrlEncoded
    @POST("attendance/getAttendanceNum ")
    Observable<JsonResult<T_attend>> TgetAttend(@Field("classId") int classId, @Field("specificDate") String
            specificDate);

    /*老师下面的作业*/
    @FormUrlEncoded
    @POST("homework/getAllHomeworkByClassId")
    Observable<JsonResult<T_task>> getAllHomework(@Field("classId") int classId, @Field
            ("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /*家长作业列表*/
    @FormUrlEncoded
    @POST("homework/getAllHomeworkByClassId")
    Observable<JsonResult<P_Res_Homework>> getAllHomeworkByClassId(@Field("classId") int classId, @Field
            ("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /*家长查询到班主任*/
    @FormUrlEncoded
    @POST("course/findClassTeacher")
    Observable<JsonResult<Teacherlist>> findClassTeacher(@Field("classId") int classId);

    /*未归*/
    @FormUrlEncoded
    @POST("student/NotBack")
    Observable<JsonResult<List<P_Res_NoBack>>> notBack(@Field("studentId") int studentId);

    /*获取孩子数据*/
    @FormUrlEncoded
    @POST("attendance/showData")
    Observable<JsonResult<P_Res_InfoData>> showInfoData(@Field("studentId") int studentId, @Field("pageNum") int pageNum,
                                                        @Field("pageSize") int pageSize, @Field("type") int type);
}
