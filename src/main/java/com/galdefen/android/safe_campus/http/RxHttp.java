/*
 * Wraps the HTTP API calls behind one shared instance. Each request method asks HttpMethods for
 * its API object, calls the matching endpoint to get an Observable, and hands that Observable with
 * the caller's rxApiCallBack to HttpMethods.toSubscribe. No method keeps state or changes a value;
 * postMsg is the only one that passes its arguments in a different order than it receives them.
 * Results reach the caller only through the callback, which is the DisposableObserver passed
 * along, so nothing is returned from these methods.
 */
package com.galdefen.android.safe_campus.http;

import io.reactivex.Observable;

public class RxHttp<T> {

    /**
     * The instance is built when RxHoler is first loaded, which happens on the first call here;
     * JVM class initialization makes that happen once even with concurrent callers. The return
     * type is the raw RxHttp, so T is whatever the caller's callback declares.
     */
    public static RxHttp getInstance(){
        return RxHoler.instance;
    }

    public void pLogin(String account, int type, String code, String pushId, rxApiCallBack<T> callback) {
        // Every wrapper follows these same two steps: build the request Observable from the API,
        // then pass it on; the Observable is not subscribed in this class.
        Observable observable = HttpMethods.getInstance().getHttpApi().p_login(account,type,code,pushId);
        // The callback goes to toSubscribe unchanged, so its onNext and onError are where this
        // login's outcome is handled.
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * The phone string goes through unchecked; an empty or malformed number is left for the server
     * to reject.
     */
    public void sendVerificationCode(String phone, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().sendVerificationCode(phone);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void getKidData(int userId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getKidData(userId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Goes to a different endpoint, getbinKid, than getKidData above, though both take only
     * userId.
     */
    public void getbinKid(int userId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getbinKid(userId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * type precedes studentId both here and in the endpoint; getTContacts below is the class-based
     * variant with the same type-first order.
     */
    public void getContacts(int type, int studentId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getContacts(type,studentId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Paging here uses pageNum and pageSize, as the other list calls do, and the list type comes
     * last; all values go through as given.
     */
    public void showInfoData(int studentId, int pageNum,int pageSize,int type, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().showInfoData(studentId,pageNum,pageSize,type);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * specificDate is a String passed as is, so its format must be what the endpoint expects; no
     * parsing happens here.
     */
    public void acceptGoHome(int studentId, String specificDate, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().acceptGoHome(studentId,specificDate);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * pageSize comes before pageNum here, the reverse of showInfoData. Calling with pageSize 10
     * and pageNum 1 requests the first page of ten; swapping the two would ask for page 10 of size
     * 1 and still compile.
     */
    public void getNotify(int schoolId, int classId, int userId, int pageSize, int pageNum, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getNotify(schoolId,classId,userId,pageSize,pageNum);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Targets getAllHomeworkByClassId, a separate endpoint from getAllHomework below, although
     * both take classId, page and limit in that order.
     */
    public void getAllHomeworkByClassId(int classId, int page, int limit, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getAllHomeworkByClassId(classId,page,limit);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * hasRead is an int passed through, so the caller chooses the value sent with the detail
     * request.
     */
    public void notifyDetail(int messageId,int userId,int hasRead, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().notifyDetail(messageId,userId,hasRead);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void getCourse(int classid, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getCourse(classid);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void likeBySchoolName(String name, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().likeBySchoolName(name);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Seven values go in the same order as the endpoint, including gd_name last; sex, userId,
     * schoolId and relationId are all ints, so the order is easy to mix up.
     */
    public void bindingKid(String name, int sex, String birthday,int userId,int schoolId, int relationId, String gd_name, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().bindingKid( name, sex, birthday,userId,schoolId, relationId, gd_name);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * begin and end are Strings sent as given, and no check here ensures begin precedes end.
     */
    public void leaveApply(int studentId, String begin, String end,int userId, int type, String reason, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().leaveApply(studentId,begin,end,userId,type,reason);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void leaveRecord(int studentId, int page, int limit, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().leaveRecord(studentId,page,limit);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Calls Tuserlogin, a separate login endpoint from p_login, and sends a password rather than a
     * verification code.
     */
    public void TuserLogin(String account, int type, String password, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().Tuserlogin(account,type,password);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * The single id is passed to getTeacherData.
     */
    public void getTData(int id, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getTeacherData(id);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Forwards to TgetAttend with classId and the time string unchanged.
     */
    public void getAttend(int classId, String time,  rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().TgetAttend(classId,time);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Uses the getAttenlist endpoint with page and limit paging.
     */
    public void getAttendList(int classId, int page, int limit, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getAttenlist(classId,page,limit);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void callTheRoll(int kidId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().callTheRoll(kidId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * day is an int passed straight through, so its range is whatever the endpoint accepts;
     * getCourse above fetches by class alone.
     */
    public void getCourseByday(int classId, int day, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getCourseByday(classId,day);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Calls getnotify, a distinct endpoint from getNotify used by getNotify above, with the same
     * pageSize-before-pageNum order.
     */
    public void getTnotify(int schoolId, int classId, int userId, int pageSize, int pageNum, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getnotify(schoolId,classId,userId,pageSize,pageNum);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * pushType and notifier are passed last and unchanged after title and content.
     */
    public void postMsg(int schoolId, int classId, int userId, String title, String content,int pushType, String notifier, rxApiCallBack<T> callback) {
        // MsgPost takes classId first and schoolId third, unlike this method's order. Keep this
        // mapping whenever either signature changes; all three leading values are ints, so a swap
        // still compiles.
        Observable observable = HttpMethods.getInstance().getHttpApi().MsgPost(classId,userId,schoolId,title,content,pushType,notifier);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Sends code, phone and newPhone in that order, all Strings, so a swap still compiles.
     */
    public void changePhone(String code, String phone, String newPhone, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().changePhone(code,phone,newPhone);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void getAllHomework(int classId, int page, int limit, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getAllHomework(classId,page,limit);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void getTContacts( int type,int classId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getTContacts(type,classId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * userId is a String here, unlike the int user ids the other methods take.
     */
    public void changePwd(String userId, String oldPassword, String newPassword, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().changePwd(userId,oldPassword,newPassword);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void deleteCourse(int courseId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().deleteCourse(courseId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * classId comes before userId, followed by title and content.
     */
    public void Addhomework(int classId, int userId, String title, String content, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().Addhomework(classId,userId,title,content);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void findClassTeacher(int classId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().findClassTeacher(classId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * startTime and endTime are Strings forwarded without parsing; day and section are ints sent
     * as given.
     */
    public void AddCourse(int classId, int day, int section, String name,int teacherId, String startTime, String endTime, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().AddCourse(classId,day,section,name,teacherId,startTime,endTime);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Deletes by taskId through deletetask; deletemsg below is the message counterpart.
     */
    public void deletetask(int taskId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().deletetask(taskId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void deletemsg(int id, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().deletemsg(id);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Forwards to reprotKid with userId before studentId, the same order as this method's parameters.
     */
    public void getreport(int userId, int studentId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().reprotKid(userId,studentId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * userId precedes classId, the same order as the isMember endpoint.
     */
    public void isMember(int userId, int classId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().isMember(userId,classId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Calls the messages endpoint for one student.
     */
    public void getmessages(int studentId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().messages(studentId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * price is a double sent as is, so any rounding must be done by the caller.
     */
    public void addOrder(int userId, int classId, double price, int type, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().addOrder(userId,classId,price,type);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * payData goes through as an opaque String together with the type flag.
     */
    public void checkAlipay(String payData, int type, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().checkAlipay(payData,type);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void notBack(int studentId, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().notBack(studentId);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Takes the same four values in the same order as addOrder but calls wxPay.
     */
    public void wxPay(int userId, int classId, double price, int type, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().wxPay(userId,classId,price,type);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Only a type filter is sent; no user id is passed.
     */
    public void getRecord(int type, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getRecord(type);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    public void getVipDetails(int type, rxApiCallBack<T> callback) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getVipDetails(type);
        HttpMethods.getInstance().toSubscribe(observable, callback);
    }

    /**
     * Holder class whose loading is deferred until getInstance first reads its field.
     */
    private static class RxHoler{
        private static final RxHttp instance = new RxHttp<>();
    }
}
