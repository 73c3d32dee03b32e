// Stand-in for AigeStudio DatePicker's DPCNTheme: the colours the calendar is drawn with.
package cn.aigestudio.datepicker.bizs.themes;

public class DPCNTheme {

    /** Background of the whole calendar. */
    public int colorBG() {
        return 0xFFFFFFFF;
    }

    /** Circle behind the picked day. */
    public int colorBGCircle() {
        return 0x44000000;
    }

    /** Background of the title bar. */
    public int colorTitleBG() {
        return 0xFFEC9729;
    }

    /** Text of the title bar. */
    public int colorTitle() {
        return 0xEEFFFFFF;
    }

    /** Circle behind today. */
    public int colorToday() {
        return 0x88F7B21E;
    }

    /** Day numbers on working days. */
    public int colorG() {
        return 0xEE333333;
    }

    /** Week-day names above the grid. */
    public int colorF() {
        return 0xEEC08AA4;
    }

    /** Day numbers on Saturdays and Sundays. */
    public int colorWeekend() {
        return 0xEEF78082;
    }

    /** Day numbers on public holidays. */
    public int colorHoliday() {
        return 0x80FED6D6;
    }
}
