// 本应用所用学校服务器的替代品（stand-in）：表单 POST 接口、照片与帮助页，数据见 Data。
package schoolserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import schoolserver.Data.Attendance;
import schoolserver.Data.Course;
import schoolserver.Data.Guardian;
import schoolserver.Data.Homework;
import schoolserver.Data.Leave;
import schoolserver.Data.Mark;
import schoolserver.Data.Notice;
import schoolserver.Data.Order;
import schoolserver.Data.School;
import schoolserver.Data.SchoolClass;
import schoolserver.Data.SchoolMessage;
import schoolserver.Data.Session;
import schoolserver.Data.Student;
import schoolserver.Data.Trial;
import schoolserver.Data.User;
import schoolserver.Data.VipPlan;

public class SchoolServer {

    public final Data data;
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> handlers = new HashMap<>();

    interface Handler {
        Object handle(Req r);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(501, msg);
    }

    class Req {
        Map<String, String> f = new HashMap<>();
        Session session;
        String host;

        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            return Integer.parseInt(s(k).trim());
        }

        double d(String k) {
            return Double.parseDouble(s(k).trim());
        }

        String photo(String name) {
            return name == null ? null : "http://" + host + "/photo/" + name + ".png";
        }
    }

    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer(Data.load(Paths.get("stubs/server/seed.json")), port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("School server on http://127.0.0.1:" + port + "/");
    }

    private SchoolServer(Data data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        routes();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/photo/") && path.endsWith(".png")) {
                    send(ex, 200, "image/png", photo(path.substring(7, path.length() - 4)));
                } else if (path.equals("/help/parent.html") || path.equals("/help/teacher.html")) {
                    send(ex, 200, "text/html; charset=utf-8", help(path.contains("parent")).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            String name = path.substring(1).trim();
            Handler h = handlers.get(name);
            if (h == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host != null ? host : "127.0.0.1:" + http.getAddress().getPort();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String kv : body.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                r.f.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (data) {
                try {
                    r.session = data.tokens.get(ex.getRequestHeaders().getFirst("accesstoken"));
                    if (r.session == null && !name.equals("user/sendVerificationCode") && !name.equals("user/userLogin")) {
                        throw new Fail(502, "登录已失效，请重新登录");
                    }
                    Object result = h.handle(r);
                    answer.put("code", 200);
                    answer.put("msg", name.equals("user/sendVerificationCode") ? "短信已发送" : "成功");
                    answer.put("data", result);
                } catch (Fail e) {
                    answer.put("code", e.code);
                    answer.put("msg", e.getMessage());
                } catch (NumberFormatException e) {
                    answer.put("code", 501);
                    answer.put("msg", "参数错误");
                }
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] photo(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String help(boolean parent) {
        String body = parent
                ? "<h3>家长端帮助</h3><p>首页可查看孩子的考勤、通知、作业、课程表和成绩单，也可以为孩子请假。</p>"
                + "<p>孩子离校后，请在考勤记录里点“确认到家”。</p><p>在“我的”里可以绑定或切换孩子、修改手机号、开通会员。</p>"
                : "<h3>教师端帮助</h3><p>首页显示所选班级当天的考勤，点格子可查看学生名单，未到的学生可手动签到。</p>"
                + "<p>可以发布通知和作业、编辑课程表，在通讯录里联系家长。</p><p>在“我的”里可以切换班级、修改密码。</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助</title></head><body>" + body + "</body></html>";
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    private static long epochMs(String date, String time) {
        return LocalDateTime.parse(date + "T" + time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int size = r.i("pageSize") > 0 ? r.i("pageSize") : 10;
        int from = Math.min(all.size(), r.i("pageNum") * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static boolean last(List<?> all, Req r) {
        int size = r.i("pageSize") > 0 ? r.i("pageSize") : 10;
        return (r.i("pageNum") + 1) * size >= all.size();
    }

    private String token(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < 16; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    private User user(int id) {
        User u = data.user(id);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private Student student(int id) {
        Student s = data.student(id);
        if (s == null) throw fail("学生不存在");
        return s;
    }

    private Map<String, Object> kid(Student s) {
        SchoolClass c = data.schoolClass(s.classId);
        School sc = data.school(c.schoolId);
        return m("studentId", s.id, "classId", c.id, "schoolId", sc.id, "student_name", s.name, "student_sex", s.sex,
                "student_birthday", epochMs(s.birthday, "00:00"), "class_name", c.class_name, "school_name", sc.school_name,
                "province_name", sc.province_name, "city_name", sc.city_name, "area_name", sc.area_name,
                "location", sc.location, "latitude", sc.latitude, "longitude", sc.longitude);
    }

    /** 0 今天还没有记录，1 在校，2 已离校，3 已到家，4 请假。 */
    private int status(Student s) {
        Attendance a = data.attendance(s.id, today());
        if (a != null && a.homeTime != null) return 3;
        if (a != null && a.outTime != null) return 2;
        if (a != null && a.inTime != null) return 1;
        return data.leaveOn(s.id, today()) != null ? 4 : 0;
    }

    private String phoneOfGuardian(Student s) {
        for (Guardian g : data.guardiansOfStudent(s.id)) {
            User u = data.user(g.userId);
            if (u != null) return u.phone;
        }
        return "";
    }

    private Map<String, Object> attend(int classId, String date, Req r) {
        List<Student> students = data.studentsOf(classId);
        if (students.isEmpty()) throw fail("该班级没有学生");
        List<Object> in = new ArrayList<>(), no = new ArrayList<>(), late = new ArrayList<>(),
                leave = new ArrayList<>(), out = new ArrayList<>(), home = new ArrayList<>();
        for (Student s : students) {
            Map<String, Object> d = m("studentId", s.id, "studentName", s.name, "studentSex", s.sex, "phone", phoneOfGuardian(s));
            Attendance a = data.attendance(s.id, date);
            Leave l = data.leaveOn(s.id, date);
            if (a != null && a.inTime != null) {
                d.putAll(m("inTime", a.inTime, "inUrl", r.photo(a.inPhoto), "outTime", a.outTime, "outUrl", r.photo(a.outPhoto),
                        "homeTime", a.homeTime));
                in.add(d);
                if (a.inTime.compareTo(data.lateAfter) > 0) late.add(d);
                if (a.outTime != null) out.add(d);
                if (a.homeTime != null) home.add(d);
            } else if (l != null) {
                d.putAll(m("reason", l.reason, "startTime", l.startTime, "endTime", l.endTime));
                leave.add(d);
            } else {
                no.add(d);
            }
        }
        return m("inSchool", in.size(), "noSchool", no.size(), "lateSchool", late.size(), "applyNum", leave.size(),
                "outSchool", out.size(), "inHome", home.size(), "inArray", in, "noArray", no, "lateArray", late,
                "leaveArray", leave, "outArray", out, "inHomeArray", home);
    }

    private List<Object> byDate(List<Map<String, Object>> items, String dateKey, String timeKey, String listKey) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> it : items) {
            groups.computeIfAbsent(((String) it.get(timeKey)).substring(0, 10), k -> new ArrayList<>()).add(it);
        }
        List<Object> r = new ArrayList<>();
        groups.forEach((date, list) -> r.add(m(dateKey, date, listKey, list)));
        return r;
    }

    private Order order(Req r, int payType) {
        if (data.plan(r.i("vipType")) == null) throw fail("会员类型不存在");
        student(r.i("studentId"));
        Order o = new Order();
        o.orderNo = (payType == 0 ? "WX" : "ALI") + now("yyyyMMddHHmmss") + data.newId();
        o.userId = r.i("userId");
        o.studentId = r.i("studentId");
        o.vipType = r.i("vipType");
        o.money = r.d("money");
        o.payType = payType;
        o.orderTime = now("yyyy-MM-dd HH:mm:ss");
        data.orders.add(o);
        return o;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void routes() {
        handlers.put("user/sendVerificationCode", r -> {
            String code = String.format("%06d", random.nextInt(1000000));
            data.codes.put(r.s("phone"), code);
            // No SMS is sent by this server: the code only goes to standard output, even though
            // the reply's msg says the message was sent.
            System.out.println("SMS to " + r.s("phone") + ": " + code);
            return null;
        });

        handlers.put("user/userLogin", r -> {
            String phone = r.s("phone");
            User u = data.userByPhone(phone);
            boolean teacher;
            if (r.i("type") == 1) {
                if (!data.codes.containsKey(phone)) throw fail("请先获取验证码");
                if (!data.codes.get(phone).equals(r.s("code"))) throw fail("验证码错误");
                data.codes.remove(phone);
                if (u == null) {
                    u = new User();
                    u.id = data.newId();
                    u.phone = phone;
                    u.name = "";
                    data.users.add(u);
                }
                u.parent = true;
                teacher = false;
            } else if (r.i("type") == 0) {
                if (u == null || !u.teacher) throw fail("该手机号不是教师账号");
                if (!r.s("pwd").equals(u.pwd)) throw fail("密码错误");
                teacher = true;
            } else {
                throw fail("登录方式错误");
            }
            String token = token(teacher ? "T" : "P");
            data.tokens.put(token, new Session(u.id, teacher));
            return m("userId", u.id, "userPhone", u.phone, "accessToken", token, "isTeacher", u.teacher, "isParents", u.parent);
        });

        handlers.put("user/changePwd", r -> {
            User u = user(r.i("userId"));
            if (!r.s("prepwd").equals(u.pwd)) throw fail("原密码错误");
            if (r.s("pwd").isEmpty()) throw fail("新密码不能为空");
            u.pwd = r.s("pwd");
            return null;
        });

        handlers.put("user/changePhone", r -> {
            User u = data.userByPhone(r.s("phone"));
            if (u == null) throw fail("用户不存在");
            String newPhone = r.s("newPhone");
            if (!r.s("code").equals(data.codes.get(newPhone))) throw fail("验证码错误");
            if (data.userByPhone(newPhone) != null) throw fail("该手机号已被注册");
            data.codes.remove(newPhone);
            u.phone = newPhone;
            return null;
        });

        handlers.put("user/getData", r -> {
            User u = user(r.i("userId"));
            List<Object> kids = new ArrayList<>();
            for (Guardian g : data.guardians) {
                if (g.userId != u.id) continue;
                Student s = data.student(g.studentId);
                int homework = 0, unread = 0;
                for (Homework h : data.homework) if (h.classId == s.classId && h.create_time.startsWith(today())) homework++;
                for (Notice n : data.notices) if (n.classId == s.classId && !n.readers.contains(u.id)) unread++;
                kids.add(m("kids", kid(s), "homeworkNum", homework, "messageNum", unread, "attendanceStatus", status(s),
                        "IsHaveMark", data.mark(s.id) != null, "Isleave", data.leaveOn(s.id, today()) != null,
                        "gd_name", g.gd_name, "gd_type", g.gd_type));
            }
            List<Object> classes = new ArrayList<>();
            for (int classId : u.teacher ? u.classIds : new ArrayList<Integer>()) {
                SchoolClass c = data.schoolClass(classId);
                School sc = data.school(c.schoolId);
                classes.add(m("classId", c.id, "schoolId", sc.id, "class_name", c.class_name, "teacher_name", u.name,
                        "school_name", sc.school_name, "city_name", sc.city_name, "area_name", sc.area_name,
                        "location", sc.location, "class_num", data.studentsOf(c.id).size()));
            }
            return m("isTeacher", u.teacher, "isParents", u.parent, "kidsList", kids, "classList", classes);
        });

        handlers.put("student/stuData", r -> kid(student(r.i("studentId"))));

        handlers.put("schoolm/likeBySchoolName", r -> {
            List<Object> list = new ArrayList<>();
            for (School s : data.schools) {
                if (s.school_name.contains(r.s("name").trim())) list.add(m("id", s.id, "school_name", s.school_name));
            }
            return m("schoolList", list);
        });

        handlers.put("parents/binding", r -> {
            School school = data.school(r.i("schoolId"));
            if (school == null) throw fail("学校不存在");
            User u = user(r.i("userId"));
            Student found = null;
            SchoolClass first = null;
            for (SchoolClass c : data.classes) {
                if (c.schoolId != school.id) continue;
                if (first == null) first = c;
                for (Student s : data.studentsOf(c.id)) if (s.name.equals(r.s("childName").trim())) found = s;
            }
            if (first == null) throw fail("该学校还没有开通班级");
            if (found == null) {
                found = new Student();
                found.id = data.newId();
                found.name = r.s("childName").trim();
                found.sex = r.i("childSex");
                String b = r.s("childBirthday").trim().replaceAll("[年月/.]", "-").replace("日", "");
                found.birthday = b.matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? LocalDate.of(Integer.parseInt(b.split("-")[0]),
                        Integer.parseInt(b.split("-")[1]), Integer.parseInt(b.split("-")[2])).toString() : "2000-01-01";
                found.classId = first.id;
                data.students.add(found);
            }
            for (Guardian g : data.guardians) if (g.userId == u.id && g.studentId == found.id) throw fail("您已绑定过该孩子");
            Guardian g = new Guardian();
            g.userId = u.id;
            g.studentId = found.id;
            g.gd_type = r.i("userRole");
            g.gd_name = r.s("gd_name");
            data.guardians.add(g);
            u.parent = true;
            return null;
        });

        handlers.put("schoolm/contacts", r -> {
            if (r.i("type") == 2) {
                List<Object> parents = new ArrayList<>();
                for (Student s : data.studentsOf(r.i("classId"))) {
                    for (Guardian g : data.guardiansOfStudent(s.id)) {
                        User u = data.user(g.userId);
                        if (u != null) parents.add(m("studentName", s.name, "phone", u.phone, "gd_name", g.gd_name, "gd_type", g.gd_type));
                    }
                }
                return m("parentsList", parents);
            }
            Student s = student(r.i("studentId"));
            SchoolClass c = data.schoolClass(s.classId);
            School sc = data.school(c.schoolId);
            User head = data.user(c.headTeacherId);
            List<Object> teachers = new ArrayList<>();
            for (User t : data.teachersOf(c.id)) teachers.add(m("teacherName", t.name, "phone", t.phone));
            return m("schoolContact", m("name", sc.school_name, "phone", sc.phone),
                    "classed", m("name", c.class_name + "班主任", "phone", head == null ? "" : head.phone),
                    "teacherList", teachers);
        });

        handlers.put("attendance/getAttendanceNum", r -> attend(r.i("classId"), r.s("specificDate").trim(), r));

        handlers.put("attendance/showAttendanceNum", r -> {
            List<Student> students = data.studentsOf(r.i("classId"));
            if (students.isEmpty()) throw fail("该班级没有学生");
            List<String> dates = new ArrayList<>();
            for (Attendance a : data.attendance) {
                for (Student s : students) if (s.id == a.studentId && !dates.contains(a.date)) dates.add(a.date);
            }
            dates.sort(Comparator.reverseOrder());
            List<Object> content = new ArrayList<>();
            for (String date : page(dates, r)) {
                Map<String, Object> a = attend(r.i("classId"), date, r);
                content.add(m("specificDate", date, "classNum", students.size(), "arrived", a.get("inSchool"),
                        "notArrived", a.get("noSchool"), "applyNum", a.get("applyNum")));
            }
            return m("last", last(dates, r), "content", content);
        });

        handlers.put("student/callTheRoll", r -> {
            Student s = student(r.i("studentId"));
            Attendance a = data.attendance(s.id, today());
            if (a != null && a.inTime != null) throw fail("该学生已签到");
            if (a == null) {
                a = new Attendance();
                a.id = data.newId();
                a.studentId = s.id;
                a.date = today();
                data.attendance.add(a);
            }
            a.inTime = now("HH:mm:ss");
            return null;
        });

        handlers.put("attendance/acceptGoHome", r -> {
            Attendance a = data.attendance(student(r.i("studentId")).id, r.s("specificDate").trim());
            if (a == null || a.outTime == null) throw fail("孩子还没有离校");
            if (a.homeTime != null) throw fail("已经确认过到家");
            a.homeTime = now("HH:mm:ss");
            return null;
        });

        handlers.put("attendance/showData", r -> {
            Student s = student(r.i("studentId"));
            int type = r.i("type");
            List<Attendance> records = new ArrayList<>();
            for (Attendance a : data.attendance) if (a.studentId == s.id) records.add(a);
            records.sort((x, y) -> y.date.compareTo(x.date));
            List<Object> days = new ArrayList<>();
            for (Attendance a : records) {
                List<Object> items = new ArrayList<>();
                if (a.inTime != null && (type == 0 || type == 1)) {
                    items.add(m("id", a.id, "status", 1, "specificDate", a.date, "inTime", a.inTime, "inUrl", r.photo(a.inPhoto)));
                }
                if (a.outTime != null && (type == 0 || type == 2)) {
                    items.add(m("id", a.id, "status", 2, "specificDate", a.date, "outTime", a.outTime, "outUrl", r.photo(a.outPhoto)));
                }
                if (a.outTime != null && (type == 0 || type == 3)) {
                    items.add(m("id", a.id, "status", 3, "specificDate", a.date, "outTime", a.outTime,
                            "outTimeStamp", String.valueOf(epochMs(a.date, a.outTime) / 1000), "homeTime", a.homeTime));
                }
                if (!items.isEmpty()) days.add(m("specificDate", a.date, "list", items));
            }
            return m("last", last(days, r), "content", page(days, r));
        });

        handlers.put("student/NotBack", r -> {
            List<Object> list = new ArrayList<>();
            for (Attendance a : data.attendance) {
                if (a.studentId == r.i("studentId") && a.outTime != null && a.homeTime == null) {
                    list.add(m("back_time", epochMs(a.date, a.outTime), "specificDate", a.date));
                }
            }
            return list;
        });

        handlers.put("leave/apply", r -> {
            Student s = student(r.i("studentId"));
            String start = r.s("startTime").trim(), end = r.s("endTime").trim();
            if (start.length() < 10 || end.length() < 10) throw fail("请选择请假时间");
            if (end.compareTo(start) < 0) throw fail("结束时间不能早于开始时间");
            Leave l = new Leave();
            l.id = data.newId();
            l.studentId = s.id;
            l.userId = r.i("userId");
            l.type = r.i("type");
            l.reason = r.s("reason");
            l.startTime = start;
            l.endTime = end;
            l.createTime = now("yyyy-MM-dd HH:mm:ss");
            data.leaves.add(l);
            return null;
        });

        handlers.put("leave/record", r -> {
            List<Leave> list = new ArrayList<>();
            for (Leave l : data.leaves) if (l.studentId == r.i("studentId")) list.add(l);
            list.sort((x, y) -> y.createTime.compareTo(x.createTime));
            List<Object> content = new ArrayList<>();
            for (Leave l : page(list, r)) {
                content.add(m("id", l.id, "type", l.type, "reason", l.reason, "createTime", l.createTime,
                        "startTime", l.startTime, "endTime", l.endTime));
            }
            return m("last", last(list, r), "content", content);
        });

        handlers.put("message/notify", r -> {
            List<Notice> list = new ArrayList<>();
            for (Notice n : data.notices) if (n.classId == r.i("classId")) list.add(n);
            list.sort((x, y) -> x.create_time.equals(y.create_time) ? y.id - x.id : y.create_time.compareTo(x.create_time));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Notice n : page(list, r)) {
                items.add(m("id", n.id, "push_type", n.push_type, "title", n.title, "content", n.content,
                        "create_time", n.create_time, "notifier", n.notifier, "hasRead", n.readers.contains(r.i("userId")) ? 1 : 0));
            }
            List<Object> school = new ArrayList<>();
            if (r.i("pageNum") == 0) {
                List<SchoolMessage> msgs = new ArrayList<>();
                for (SchoolMessage sm : data.schoolMessages) {
                    if (sm.school_id == r.i("schoolId") && (sm.classId == 0 || sm.classId == r.i("classId"))) msgs.add(sm);
                }
                msgs.sort((x, y) -> y.message_create_date.compareTo(x.message_create_date));
                for (SchoolMessage sm : msgs) {
                    school.add(m("id", sm.id, "school_id", sm.school_id, "classId", sm.classId, "message_title", sm.message_title,
                            "message_content", sm.message_content, "message_create_date", sm.message_create_date,
                            "message_create_role", sm.message_create_role, "message_create_account", sm.message_create_account,
                            "message_Img_url", r.photo(sm.message_Img_url)));
                }
            }
            return m("last", last(list, r), "schoolmessage", school, "content", byDate(items, "CreateTime", "create_time", "list"));
        });

        handlers.put("message/notifyDetail", r -> {
            for (Notice n : data.notices) {
                if (n.id != r.i("messageId")) continue;
                if (!n.readers.contains(r.i("userId"))) n.readers.add(r.i("userId"));
                return m("title", n.title, "content", n.content, "notifier", n.notifier, "create_time", n.create_time);
            }
            throw fail("通知不存在");
        });

        handlers.put("message/add", r -> {
            if (data.schoolClass(r.i("classId")) == null) throw fail("班级不存在");
            Notice n = new Notice();
            n.id = data.newId();
            n.classId = r.i("classId");
            n.schoolId = r.i("schoolId");
            n.userId = r.i("userId");
            n.title = r.s("title");
            n.content = r.s("content");
            n.push_type = r.i("pushType");
            n.notifier = r.s("notifier");
            n.create_time = now("yyyy-MM-dd HH:mm");
            n.readers.add(n.userId);
            data.notices.add(n);
            return null;
        });

        handlers.put("message/delete", r -> {
            if (!data.notices.removeIf(n -> n.id == r.i("id"))) throw fail("通知不存在");
            return null;
        });

        handlers.put("homework/getAllHomeworkByClassId", r -> {
            List<Homework> list = new ArrayList<>();
            for (Homework h : data.homework) if (h.classId == r.i("classId")) list.add(h);
            list.sort((x, y) -> x.create_time.equals(y.create_time) ? y.id - x.id : y.create_time.compareTo(x.create_time));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Homework h : page(list, r)) {
                items.add(m("id", h.id, "title", h.title, "content", h.content, "create_time", h.create_time));
            }
            return m("last", last(list, r), "content", byDate(items, "createTime", "create_time", "list"));
        });

        handlers.put("homework/add", r -> {
            if (data.schoolClass(r.i("classId")) == null) throw fail("班级不存在");
            Homework h = new Homework();
            h.id = data.newId();
            h.classId = r.i("classId");
            h.userId = r.i("userId");
            h.title = r.s("title");
            h.content = r.s("content");
            h.create_time = now("yyyy-MM-dd HH:mm");
            data.homework.add(h);
            return null;
        });

        handlers.put("homework/delete", r -> {
            if (!data.homework.removeIf(h -> h.id == r.i("id"))) throw fail("作业不存在");
            return null;
        });

        handlers.put("course/getByClassId", r -> {
            int max = 0;
            for (Course c : data.courses) if (c.classId == r.i("classId")) max = Math.max(max, c.sections);
            List<Object> rows = new ArrayList<>();
            for (int section = 1; section <= max; section++) {
                List<Object> row = new ArrayList<>();
                for (int day = 1; day <= 7; day++) {
                    Object cell = null;
                    for (Course c : data.courses) {
                        if (c.classId == r.i("classId") && c.day == day && c.sections == section) cell = course(c);
                    }
                    row.add(cell);
                }
                rows.add(row);
            }
            return m("classList", rows);
        });

        handlers.put("course/getByClassIdDay", r -> {
            List<Course> list = new ArrayList<>();
            for (Course c : data.courses) if (c.classId == r.i("classId") && c.day == r.i("day")) list.add(c);
            list.sort(Comparator.comparingInt(c -> c.sections));
            List<Object> course = new ArrayList<>();
            for (Course c : list) course.add(course(c));
            return m("course", course);
        });

        handlers.put("course/addCourse", r -> {
            if (data.schoolClass(r.i("classId")) == null) throw fail("班级不存在");
            for (Course c : data.courses) {
                if (c.classId == r.i("classId") && c.day == r.i("day") && c.sections == r.i("sections")) {
                    throw fail("第" + c.sections + "节已有课程");
                }
            }
            Course c = new Course();
            c.id = data.newId();
            c.classId = r.i("classId");
            c.day = r.i("day");
            c.sections = r.i("sections");
            c.course_name = r.s("courseName");
            c.teacherId = r.i("teacherId");
            c.class_time = r.s("classTime");
            c.out_of_class = r.s("outOfClass");
            data.courses.add(c);
            return null;
        });

        handlers.put("course/deleteCourse", r -> {
            if (!data.courses.removeIf(c -> c.id == r.i("courseId"))) throw fail("课程不存在");
            return null;
        });

        handlers.put("course/findClassTeacher", r -> {
            SchoolClass c = data.schoolClass(r.i("classId"));
            if (c == null) throw fail("班级不存在");
            User head = data.user(c.headTeacherId);
            if (head == null) throw fail("该班级还没有班主任");
            return m("teacherId", head.id, "teacherName", head.name, "phone", head.phone);
        });

        handlers.put("mark/Card", r -> {
            Student s = student(r.i("studentId"));
            Mark mark = data.mark(s.id);
            if (mark == null) return null;
            float total = total(mark);
            int rank = 1;
            for (Mark other : data.marks) {
                Student o = data.student(other.studentId);
                if (o != null && o.classId == s.classId && total(other) > total) rank++;
            }
            List<String> names = new ArrayList<>(mark.subjects);
            names.add("总分");
            names.add("上次总分");
            names.add("排名");
            List<Float> values = new ArrayList<>(mark.scores);
            values.add(total);
            values.add(mark.lastTotal);
            values.add((float) rank);
            return m("list", names, "list1", values);
        });

        handlers.put("vipDetails/getVipDetails", r -> {
            student(r.i("studentId"));
            return data.vipPlans;
        });

        handlers.put("user/getVipDayAndNewDay", r -> {
            Student s = student(r.i("studentId"));
            LocalDate today = LocalDate.now();
            LocalDate vipUntil = null;
            int vipType = 0;
            List<Order> paid = new ArrayList<>();
            for (Order o : data.orders) if (o.paid && o.studentId == s.id) paid.add(o);
            paid.sort(Comparator.comparing(o -> o.orderTime));
            for (Order o : paid) {
                LocalDate day = LocalDate.parse(o.orderTime.substring(0, 10));
                VipPlan p = data.plan(o.vipType);
                vipUntil = (vipUntil != null && vipUntil.isAfter(day) ? vipUntil : day).plusMonths(p == null ? 1 : p.vipMonth);
                vipType = o.vipType;
            }
            boolean isVip = vipUntil != null && !vipUntil.isBefore(today);
            LocalDate trialUntil = null;
            for (Trial t : data.trials) if (t.studentId == s.id) trialUntil = LocalDate.parse(t.until);
            boolean isNew = !isVip && trialUntil != null && !trialUntil.isBefore(today);
            return m("isVip", isVip, "isNew", isNew, "vipType", isVip ? vipType : 0,
                    "vipDay", isVip ? (int) (vipUntil.toEpochDay() - today.toEpochDay()) : 0,
                    "newDay", isNew ? (int) (trialUntil.toEpochDay() - today.toEpochDay()) : 0);
        });

        handlers.put("wxPay/wxpay.do", r -> {
            Order o = order(r, 0);
            String nonce = token("").substring(0, 16) + token("").substring(0, 16);
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // prepayid is built locally from the time and random hex digits, and nothing is sent
            // to WeChat. In WeChat Pay the prepay_id comes from WeChat's unified order call.
            String prepayid = "wx" + now("ddHHmmss") + token("").substring(0, 12);
            String sign = md5("appid=" + data.wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + data.wxMchId
                    + "&prepayid=" + prepayid + "&timestamp=" + timeStamp + "&key=" + data.wxKey);
            return m("appId", data.wxAppId, "mch_id", data.wxMchId, "prepayid", prepayid, "nonceStr", nonce,
                    "timeStamp", timeStamp, "paySign", sign, "orderNo", o.orderNo);
        });

        handlers.put("order/getAliPayOrderStr", r -> {
            Order o = order(r, 1);
            String biz = "{\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\"" + String.format("%.2f", o.money)
                    + "\",\"subject\":\"" + data.plan(o.vipType).vipName + "\"}";
            String s = "app_id=" + data.alipayAppId + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&timestamp=" + o.orderTime + "&version=1.0";
            // The order string is signed with an MD5 of the parameters and carries no sign_type.
            // Alipay's app payment signs with RSA or RSA2 and names that method in sign_type.
            return m("orderNo", o.orderNo, "string", s + "&sign=" + md5(s));
        });

        handlers.put("order/checkAlipay", r -> {
            Order o = data.order(r.s("orderNo"));
            if (o == null) throw fail("订单不存在");
            return o.paid ? 1 : 0;
        });

        handlers.put("order/queryOrderByUserId", r -> {
            List<Order> list = new ArrayList<>();
            for (Order o : data.orders) if (o.userId == r.i("userId")) list.add(o);
            list.sort((x, y) -> y.orderTime.compareTo(x.orderTime));
            List<Object> out = new ArrayList<>();
            for (Order o : list) {
                out.add(m("orderNo", o.orderNo, "orderTime", o.orderTime, "vipType", o.vipType, "money", o.money,
                        "payType", o.payType, "studentId", o.studentId, "paid", o.paid));
            }
            return out;
        });
    }

    private Map<String, Object> course(Course c) {
        User t = data.user(c.teacherId);
        return m("id", c.id, "day", c.day, "sections", c.sections, "course_name", c.course_name,
                "teacher_name", t == null ? "" : t.name, "class_time", c.class_time, "out_of_class", c.out_of_class);
    }

    private static float total(Mark mark) {
        float t = 0;
        for (Float f : mark.scores) t += f;
        return t;
    }
}
