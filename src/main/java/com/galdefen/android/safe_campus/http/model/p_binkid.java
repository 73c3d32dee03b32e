/*
 * Holds a teacher flag and a list of KidsListBean entries, each wrapping one KidsBean with a
 * child's school, class, location and personal details. Both inner types are static nested
 * classes, so they can be built without an outer p_binkid instance, and each level has only plain
 * getters and setters. Data flows downward only: the outer object holds the list, each list entry
 * holds one KidsBean, and nothing is computed across levels.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class p_binkid {

    /**
     * isTeacher is false until it is set; its accessors are isIsTeacher and setIsTeacher.
     */
    private boolean isTeacher;
    private List<KidsListBean> kidsList;

    public boolean isIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    public List<KidsListBean> getKidsList() {
        return kidsList;
    }

    public void setKidsList(List<KidsListBean> kidsList) {
        this.kidsList = kidsList;
    }

    /**
     * Per-entry counters and flags sit beside the nested KidsBean, so reaching the child's details
     * needs getKids and a null check, because kids stays null until setKids runs.
     */
    public static class KidsListBean {

        /**
         * IsHaveMark and Isleave keep capitalised field names; their setters take the parameters
         * haveMark and leave, so the bare names inside them refer to the fields.
         */
        private boolean IsHaveMark;
        private int homeworkNum;
        private int messageNum;
        private KidsBean kids;
        private boolean Isleave;
        private String gd_name;
        private int gd_type;
        /**
         * attendanceStatus is a plain int that reads 0 until set, and this class maps it to no
         * states.
         */
        private int attendanceStatus;

        public boolean isIsHaveMark() {
            return IsHaveMark;
        }

        public void setIsHaveMark(boolean haveMark) {
            IsHaveMark = haveMark;
        }

        public int getHomeworkNum() {
            return homeworkNum;
        }

        public void setHomeworkNum(int homeworkNum) {
            this.homeworkNum = homeworkNum;
        }

        public int getMessageNum() {
            return messageNum;
        }

        public void setMessageNum(int messageNum) {
            this.messageNum = messageNum;
        }

        public boolean isIsleave() {
            return Isleave;
        }

        public void setIsleave(boolean leave) {
            Isleave = leave;
        }

        public String getGd_name() {
            return gd_name;
        }

        public void setGd_name(String gd_name) {
            this.gd_name = gd_name;
        }

        public int getGd_type() {
            return gd_type;
        }

        public void setGd_type(int gd_type) {
            this.gd_type = gd_type;
        }

        public int getAttendanceStatus() {
            return attendanceStatus;
        }

        public void setAttendanceStatus(int attendanceStatus) {
            this.attendanceStatus = attendanceStatus;
        }

        public KidsBean getKids() {
            return kids;
        }

        public void setKids(KidsBean kids) {
            this.kids = kids;
        }

        /**
         * KidsBean holds one child's record; its fields are split around the accessors, but Java
         * treats every field the same wherever it is declared.
         */
        public static class KidsBean {

            /**
             * The location strings area_name, city_name, province_name and location are
             * independent, and nothing here joins or checks them.
             */
            private String area_name;
            private String city_name;
            /**
             * classId, schoolId and studentId are ints that default to 0, so a 0 can also be a
             * value that was never set.
             */
            private int classId;
            private int schoolId;
            private String class_name;
            /**
             * latitude and longitude are typed Object, so callers get back whatever value was
             * stored and must check its runtime type before casting; for example, casting a stored
             * String to Double throws ClassCastException.
             */
            private Object latitude;
            private String location;
            private Object longitude;
            private String province_name;
            private String school_name;
            /**
             * student_birthday is a long with no unit or conversion in this class, and it reads 0
             * until set.
             */
            private long student_birthday;

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public String getSchool_name() {
                return school_name;
            }

            public void setSchool_name(String school_name) {
                this.school_name = school_name;
            }

            /**
             * student_name, student_sex and studentId are declared after the first accessors;
             * student_sex is an int whose values get no meaning here.
             */
            private String student_name;
            private int student_sex;
            private int studentId;

            public Object getLatitude() {
                return latitude;
            }

            public void setLatitude(Object latitude) {
                this.latitude = latitude;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public int getStudentId() {
                return studentId;
            }

            public void setStudentId(int studentId) {
                this.studentId = studentId;
            }

            public String getProvince_name() {
                return province_name;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public int getStudent_sex() {
                return student_sex;
            }

            public void setStudent_sex(int student_sex) {
                this.student_sex = student_sex;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public String getStudent_name() {
                return student_name;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }

            public long getStudent_birthday() {
                return student_birthday;
            }

            public void setStudent_birthday(long student_birthday) {
                this.student_birthday = student_birthday;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public Object getLongitude() {
                return longitude;
            }

            public void setLongitude(Object longitude) {
                this.longitude = longitude;
            }
        }
    }
}
