// Stand-in for AigeStudio DatePicker's DPCNTheme: the colours the calendar is drawn with.
package cn.aigestudio.datepicker.bizs.themes;

public abstract class DPCNTheme {

    /** Background of the whole calendar. */
    public abstract int colorBG();

    /** Circle behind the picked day. */
    public abstract int colorBGCircle();

    /** Background of the title bar. */
    public abstract int colorTitleBG();

    /** Text of the title bar. */
    public abstract int colorTitle();

    /** Circle behind today. */
    public abstract int colorToday();

    /** Day numbers on working days. */
    public abstract int colorG();

    /** Week-day names above the grid. */
    public abstract int colorF();

    /** Day numbers on Saturdays and Sundays. */
    public abstract int colorWeekend();

    /** Day numbers on public holidays. */
    public abstract int colorHoliday();
}
