/*
 * Overrides the date picker library's Chinese theme with fixed ARGB colours: white background,
 * blue title on a light-blue bar, and grey holiday and weekend text.
 */
package com.galdefen.android.safe_campus.utils;

import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;

public class DatePickerTheme extends DPCNTheme {
	@Override
	public int colorHoliday() {
		return 0xFF666666;
	}

	@Override
	public int colorToday() {
		return 0xFFD8E7FF;
	}

	@Override
	public int colorTitle() {
		return 0xFF4B90FF;
	}

	@Override
	public int colorTitleBG() {
		return 0xFFD8E7FF;
	}

	@Override
	public int colorG() {
		return 0xFF4B90FF;
	}

	@Override
	public int colorF() {
		return 0xFF888888;
	}

	@Override
	public int colorWeekend()
	{
		return 0xFF666666;
	}

	@Override
	public int colorBGCircle() {
		return 0x66000000;
	}

	@Override
	public int colorBG() {
		return 0xFFFFFFFF;
	}
}
