/*
 * Builds SQLite query strings over trecord: a filtered and sorted record list, and per-period
 * averages of one field. Both use the WHERE condition from FilterData.
 */
package taltelin.mhead.helpers;

import android.content.Context;

import taltelin.mhead.classes.FilterData;

public class MSQL {
    /**
     * Sort type null, 0 or 2 maps to 1; any other value maps to 2.
     */
    public static Integer getTagForSort(Integer stype){
        if (stype == null) return 1;
        if (stype == 0 || stype == 2) return 1;
        return 2;
    }
  public static String getListSql(Context context, int sortType){
    String sql = "select * from trecord";
    String filterSql = FilterData.getFilterWhereSql(context);
    // An empty filter adds no WHERE clause; otherwise the condition is wrapped with spaces so the
    // appended ORDER BY stays separate.
    if (!filterSql.equals("")) filterSql = " where " + filterSql + " ";
    sql += filterSql;
    sql += getSortSql(sortType);
    return sql;
  }
  /**
   * Period 0 returns raw rows of _id, the field and mdate. Period 1 groups by day, 2 by year-week,
   * and any other value by month, averaging the field under its own name. Example: pain_score with
   * period 1 gives "select _id, avg(pain_score) as pain_score, strftime('%Y-%m-%d', mdate) as
   * mdate from trecord ... group by strftime('%Y-%m-%d', mdate) order by mdate asc".
   */
  public static String getAvgSql(Context context, String fieldName, int period) {
      String sql;
      String filterSql = FilterData.getFilterWhereSql(context);
      if (!filterSql.equals("")) filterSql = " where " + filterSql + " ";
      if (period == 0) sql = "mdate";
      else {
          if (period == 1) {
              fieldName = "avg("+ fieldName + ") as " + fieldName;
              sql = "strftime('%Y-%m-%d', mdate) as mdate";
              // GROUP BY is added after the WHERE text, as SQL requires.
              filterSql += " group by strftime('%Y-%m-%d', mdate) ";
          } else
          if (period == 2) {
              fieldName = "avg("+ fieldName + ") as " + fieldName;
              // Year-week text like "2024-05" sorts by year before week, so ordering by mdate
              // across years is by time.
              sql = "strftime('%Y-%W', mdate) as mdate"; // по форматированию год-неделя
              filterSql += " group by strftime('%Y-%W', mdate) ";
          } else {
              fieldName = "avg("+ fieldName + ") as " + fieldName;
              sql = "strftime('%Y-%m', mdate) as mdate";
              filterSql += " group by strftime('%Y-%m', mdate) " ;
          }
      }
      sql = "select _id, " + fieldName + ", " + sql + " from trecord ";
      sql += filterSql + " order by mdate asc";
      return sql;
  }
  /**
   * 11 and 12 sort by pain score descending or ascending, 21 and 22 by duration, 32 by date
   * ascending; any other value falls back to newest first.
   */
  public static String getSortSql(int sortType){
        switch (sortType){
            case 11: {
                return " order by pain_score desc";
            }
            case 12: {
                return " order by pain_score asc";
            }
            case 21: {
                return " order by pain_duration desc";
            }
            case 22: {
                return " order by pain_duration asc";
            }
            case 32: {
                return " order by mdate asc";
            }
            default: {
                return " order by mdate desc";
            }
        }
  }
}
