package com.cmcm.picks;

import java.util.Date;

/**
 * 日期范围。
 * 如果{@link #startDate}和{@link #endDate}都有值，说明两个日期之间有有效，否则至没有结束日期，则{@link #endDate}无值，
 * 或者没有起始日期，则{@link #startDate}无值。 
 *
 */
public final class DateRange {
	/**
	 * Either date may be null. parseDateRanges treats a null end as open-ended.
	 */
	public Date startDate;
	public Date endDate;
}
