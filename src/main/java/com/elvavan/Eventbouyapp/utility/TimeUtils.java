/*
 * Turns a dash-separated date into a day with its English ordinal suffix followed by the month
 * name, e.g. "y-11-3" gives "3rd November".
 */
package com.elvavan.Eventbouyapp.utility;

public class TimeUtils {

    /**
     * The input splits on "-" with the middle part taken as a one-based month, so "x-4-22" gives
     * "22nd April". Fewer than three parts or non-digits throw.
     */
    public static String  convertDateFormat(String fromDate_format){
        String toDate_format ;

        // The string is split twice, and the first part is never read or checked. Leading zeros
        // are dropped by parseInt, so a day part of "05" gives "5th".
        int  date_int=  Integer.parseInt(fromDate_format.split("-")[2]);
        int  month_int=  Integer.parseInt(fromDate_format.split("-")[1]);

        // Only 1, 21 and 31 take "st", 2 and 22 "nd", and 3 and 23 "rd". Everything else gets
        // "th", which gives 11th, 12th and 13th correctly but also prints out-of-range days such
        // as "0th" or "32th".
        switch(date_int) {
            case 1:
            case 21:
            case 31:{
                toDate_format = date_int+"st";
                break;
            }
            case 2:
            case 22:{
                toDate_format = date_int+"nd";
                break;
            }
            case 3:
            case 23:{
                toDate_format = date_int+"rd";
                break;
            }
            default :

                toDate_format = date_int+"th";
        }

        // A month part outside 1–12 matches no case, and the day alone is returned.
        switch(month_int) {
            case 1:{
                toDate_format +=" January";
                break;
            }
            case 2:{
                toDate_format +=" February";
                break;
            }
            case 3:{
                toDate_format +=" March";
                break;
            }
            case 4:{
                toDate_format +=" April";
                break;
            }
            case 5:{
                toDate_format +=" May";
                break;
            }
            case 6:{
                toDate_format +=" June";
                break;
            }
            case 7:{
                toDate_format +=" July";
                break;
            }
            case 8:{
                toDate_format +=" August";
                break;
            }
            case 9:{
                toDate_format +=" September";
                break;
            }
            case 10:{
                toDate_format +=" October";
                break;
            }
            case 11:{
                toDate_format +=" November";
                break;
            }
            case 12:{
                toDate_format +=" December";
                break;
            }

        }


        return toDate_format;
    }
}
