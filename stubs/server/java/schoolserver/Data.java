// 本应用所用学校服务器的替代品（stand-in）：学校数据，从 stubs/server/seed.json 载入。
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Data {

    public static class School {
        public int id;
        public String school_name, province_name, city_name, area_name, location, phone;
        public double latitude, longitude;
    }

    public static class SchoolClass {
        public int id, schoolId, headTeacherId;
        public String class_name;
    }

    public static class User {
        public int id;
        public String phone, name, pwd;
        public boolean teacher, parent;
        public List<Integer> classIds = new ArrayList<>();
    }

    public static class Student {
        public int id, classId, sex;
        public String name, birthday;
    }

    public static class Guardian {
        public int userId, studentId, gd_type;
        public String gd_name;
    }

    public static class Course {
        public int id, classId, day, sections, teacherId;
        public String course_name, class_time, out_of_class;
    }

    public static class Attendance {
        public int id, studentId;
        public String date, inTime, inPhoto, outTime, outPhoto, homeTime;
    }

    public static class Leave {
        public int id, studentId, userId, type;
        public String reason, startTime, endTime, createTime;
    }

    public static class Notice {
        public int id, classId, schoolId, userId, push_type;
        public String title, content, notifier, create_time;
        public List<Integer> readers = new ArrayList<>();
    }

    public static class SchoolMessage {
        public int id, school_id, classId, message_create_role, message_create_account;
        public String message_title, message_content, message_create_date, message_Img_url;
    }

    public static class Homework {
        public int id, classId, userId;
        public String title, content, create_time;
    }

    public static class Mark {
        public int studentId;
        public List<String> subjects = new ArrayList<>();
        public List<Float> scores = new ArrayList<>();
        public float lastTotal;
    }

    public static class VipPlan {
        public int id, vipMonth, vipType;
        public String vipName;
        public double nowPrice, beforePrice;
    }

    public static class Trial {
        public int studentId;
        public String until;
    }

    public static class Order {
        public String orderNo, orderTime;
        public int userId, studentId, vipType, payType;
        public double money;
        public boolean paid;
    }

    public static class Session {
        public int userId;
        public boolean teacher;

        public Session(int userId, boolean teacher) {
            this.userId = userId;
            this.teacher = teacher;
        }
    }

    public String wxAppId, wxMchId, wxKey, alipayAppId, lateAfter;
    public int nextId = 1000;
    public List<School> schools = new ArrayList<>();
    public List<SchoolClass> classes = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Student> students = new ArrayList<>();
    public List<Guardian> guardians = new ArrayList<>();
    public List<Course> courses = new ArrayList<>();
    public List<Attendance> attendance = new ArrayList<>();
    public List<Leave> leaves = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<SchoolMessage> schoolMessages = new ArrayList<>();
    public List<Homework> homework = new ArrayList<>();
    public List<Mark> marks = new ArrayList<>();
    public List<VipPlan> vipPlans = new ArrayList<>();
    public List<Trial> trials = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public Map<String, String> codes = new HashMap<>();
    public Map<String, Session> tokens = new HashMap<>();

    private static final Pattern DAY = Pattern.compile("^@(-?\\d+)(.*)$", Pattern.DOTALL);

    /** 种子里 "@n 时间" 写的是相对今天 n 天的日期，载入时换成 yyyy-MM-dd。 */
    public static Data load(Path seed) throws IOException {
        Gson gson = new Gson();
        JsonElement tree = gson.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), JsonElement.class);
        return gson.fromJson(resolveDays(tree, LocalDate.now()), Data.class);
    }

    private static JsonElement resolveDays(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), resolveDays(en.getValue(), today));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolveDays(x, today));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DAY.matcher(e.getAsString());
            if (m.matches()) {
                return new JsonPrimitive(today.plusDays(Integer.parseInt(m.group(1))) + m.group(2));
            }
        }
        return e;
    }

    public int newId() {
        return nextId++;
    }

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    public School school(int id) {
        for (School s : schools) if (s.id == id) return s;
        return null;
    }

    public SchoolClass schoolClass(int id) {
        for (SchoolClass c : classes) if (c.id == id) return c;
        return null;
    }

    public Student student(int id) {
        for (Student s : students) if (s.id == id) return s;
        return null;
    }

    public List<Student> studentsOf(int classId) {
        List<Student> r = new ArrayList<>();
        for (Student s : students) if (s.classId == classId) r.add(s);
        return r;
    }

    public List<Guardian> guardiansOfStudent(int studentId) {
        List<Guardian> r = new ArrayList<>();
        for (Guardian g : guardians) if (g.studentId == studentId) r.add(g);
        return r;
    }

    public List<User> teachersOf(int classId) {
        List<User> r = new ArrayList<>();
        for (User u : users) {
            boolean teaches = u.classIds.contains(classId);
            for (Course c : courses) if (c.classId == classId && c.teacherId == u.id) teaches = true;
            if (u.teacher && teaches) r.add(u);
        }
        return r;
    }

    public Attendance attendance(int studentId, String date) {
        for (Attendance a : attendance) if (a.studentId == studentId && a.date.equals(date)) return a;
        return null;
    }

    public Leave leaveOn(int studentId, String date) {
        for (Leave l : leaves) {
            if (l.studentId == studentId && l.startTime.substring(0, 10).compareTo(date) <= 0
                    && l.endTime.substring(0, 10).compareTo(date) >= 0) return l;
        }
        return null;
    }

    public Mark mark(int studentId) {
        for (Mark m : marks) if (m.studentId == studentId) return m;
        return null;
    }

    public VipPlan plan(int vipType) {
        for (VipPlan p : vipPlans) if (p.vipType == vipType) return p;
        return null;
    }

    public Order order(String orderNo) {
        for (Order o : orders) if (o.orderNo.equals(orderNo)) return o;
        return null;
    }
}
