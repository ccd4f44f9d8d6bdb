/*
 * Answers whether a given date appears in one of three fixed lookup tables and with which flag.
 * Each table is a list of rows of the form {year, month, day, flag}. determinTheDayIsHoliday picks
 * a table by fromWhere and scans it linearly. It returns the flag of the first row that matches,
 * or 0 when no row matches. The tables only cover the years 2013 and 2014, so every other year
 * yields 0.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 用于获得不支持节假日是否放假的查询情况
 */
public class HolidaysUtils {
    /**
     * Rows with flag 2 are listed first and rows with flag 1 follow, unsorted, so lookups depend
     * on a full scan rather than on order.
     */
    static int [][] dalu = {{2013,1,1,2},
        {2013,1,2,2},
        {2013,1,3,2},
        {2013,2,9,2},
        {2013,2,10,2},
        {2013,2,11,2},
        {2013,2,12,2},
        {2013,2,13,2},
        {2013,2,14,2},
        {2013,2,15,2},
        {2013,4,4,2},
        {2013,4,5,2},
        {2013,4,6,2},
        {2013,4,29,2},
        {2013,4,30,2},
        {2013,5,1,2},
        {2013,6,10,2},
        {2013,6,11,2},
        {2013,6,12,2},
        {2013,9,19,2},
        {2013,9,20,2},
        {2013,9,21,2},
        {2013,10,1,2},
        {2013,10,2,2},
        {2013,10,3,2},
        {2013,10,4,2},
        {2013,10,5,2},
        {2013,10,6,2},
        {2013,10,7,2},
        {2014,1,1,2},
        {2014,1,31,2},
        {2014,2,1,2},
        {2014,2,2,2},
        {2014,2,3,2},
        {2014,2,4,2},
        {2014,2,5,2},
        {2014,2,6,2},
        {2014,4,5,2},
        {2014,4,6,2},
        {2014,4,7,2},
        {2014,5,1,2},
        {2014,5,2,2},
        {2014,5,3,2},
        {2014,5,31,2},
        {2014,6,1,2},
        {2014,6,2,2},
        {2014,9,6,2},
        {2014,9,7,2},
        {2014,9,8,2},
        {2014,10,1,2},
        {2014,10,2,2},
        {2014,10,3,2},
        {2014,10,4,2},
        {2014,10,5,2},
        {2014,10,6,2},
        {2014,10,7,2},
        {2013,1,5,1},
        {2013,1,6,1},
        {2013,2,16,1},
        {2013,2,17,1},
        {2013,4,7,1},
        {2013,4,27,1},
        {2013,4,28,1},
        {2013,6,8,1},
        {2013,6,9,1},
        {2013,9,22,1},
        {2013,9,29,1},
        {2013,10,12,1},
        {2014,1,26,1},
        {2014,1,30,1},
        {2014,2,8,1},
        {2014,5,4,1},
        {2014,9,28,1},
        {2014,10,11,1}
};

    /**
     * Every row in this table carries flag 2.
     */
    static int [][] hk = {{2013,1,1,2},
        {2013,2,11,2},
        {2013,2,12,2},
        {2013,2,13,2},
        {2013,3,29,2},
        {2013,3,30,2},
        {2013,4,1,2},
        {2013,4,4,2},
        {2013,5,1,2},
        {2013,5,27,2},
        {2013,6,12,2},
        {2013,7,1,2},
        {2013,9,20,2},
        {2013,10,1,2},
        {2013,10,14,2},
        {2013,12,25,2},
        {2013,12,26,2},
        {2014,1,1,2},
        {2014,1,31,2},
        {2014,2,1,2},
        {2014,2,3,2},
        {2014, 4,5, 2},
        {2014, 4,18, 2},
        {2014, 4,19, 2},
        {2014, 4,21, 2},
        {2014, 5, 1, 2},
        {2014, 5, 6, 2},
        {2014, 6, 2,2},
        {2014, 7, 1, 2},
        {2014, 9, 9, 2},
        {2014, 10, 1, 2},
        {2014, 10,2, 2},
        {2014, 12, 25, 2},
        {2014, 12, 26, 2}
};

    /**
     * The last two rows carry flag 1; the rest carry flag 2.
     */
    static int [][] taiwan = {{2013,1,1,2},
        {2013,2,9,2},
        {2013,2,10,2},
        {2013,2,11,2},
        {2013,2,12,2},
        {2013,2,13,2},
        {2013,2,14,2},
        {2013,2,15,2},
        {2013,2,16,2},
        {2013,2,17,2},
        {2013,2,28,2},
        {2013,4,4,2},
        {2013,4,5,2},
        {2013,4,6,2},
        {2013,4,7,2},
        {2013,6,12,2},
        {2013,9,19,2},
        {2013,9,20,2},
        {2013,9,21,2},
        {2013,9,22,2},
        {2013,10,10,2},
        {2014,1,1,2},
        {2014,1,30,2},
        {2014,1,31,2},
        {2014,2,1,2},
        {2014,2,2,2},
        {2014,2,3,2},
        {2014,2,28,2},
        {2014,3,1,2},
        {2014,3,2,2},
        {2014,4,4,2},
        {2014,6,2,2},
        {2014,9,8,2},
        {2014,10,10,2},
        {2013,2,23,1},
        {2013,9,14,1}
};

    /**
     * @param fromWhere 0：大陆法定节假日；1：香港法定节假日；2：台湾法定节假日
     * @return	表中对应日期的标记（1 或 2）；不在表中时为 0
     */
    public static int determinTheDayIsHoliday(int year,int month,int date, int fromWhere){
        // Stays 0 when fromWhere is unknown or the date is in no row.
        int holiday_flag = 0;
        int dalu_length = dalu.length;
        int hk_length = hk.length;
        int taiwan_length = taiwan.length;
        // Any fromWhere other than 0, 1 or 2 reaches default and returns 0; for example, 3 always
        // gives 0.
        switch(fromWhere){
            case 0://大陆法定节假日
                for(int i = 0; i < dalu_length; i++){
                    int [] temp_date = dalu[i];
                    final int temp_year = temp_date[0];
                    final int temp_month = temp_date[1];
                    final int temp_day = temp_date[2];
                    int flag = temp_date[3];
                    // Months are compared 1-based, as stored in the rows, so a zero-based month
                    // value would match the wrong row or none.
                    if(year == temp_year
                            && month == temp_month
                            && date == temp_day){
                        // For (2014, 10, 3, 0) the scan stops at row {2014,10,3,2} and returns 2,
                        // while (2014, 10, 3, 1) finds no such row in hk and returns 0.
                        holiday_flag = flag;
                        break;
                    }
                }
                break;
            case 1://香港法定节假日
                for(int i = 0; i < hk_length; i++){
                    int [] temp_date = hk[i];
                    final int temp_year = temp_date[0];
                    final int temp_month = temp_date[1];
                    final int temp_day = temp_date[2];
                    int flag = temp_date[3];
                    if(year == temp_year
                            && month == temp_month
                            && date == temp_day){
                        holiday_flag = flag;
                        break;
                    }
                }
                break;
            case 2://台湾法定节假日
                for(int i = 0; i < taiwan_length; i++){
                    int [] temp_date = taiwan[i];
                    final int temp_year = temp_date[0];
                    final int temp_month = temp_date[1];
                    final int temp_day = temp_date[2];
                    int flag = temp_date[3];
                    if(year == temp_year
                            && month == temp_month
                            && date == temp_day){
                        holiday_flag = flag;
                        break;
                    }
                }
                break;
            // An unknown table selector skips every scan.
            default:
                break;
        }
        // The result is 0, 1 or 2, since only those flag values occur in the tables.
        return holiday_flag;
    }
}
