/*
 * One day of the menstrual-cycle calendar, as kept in the local menstruation table: the day
 * (yyyy-MM-dd), the account it belongs to, its status, whether a period starts or ends on it and
 * whether a notice was given for it.
 */
package com.brilaro.fit.ui.mypage.test;

public class Menstruation {
    public String account;
    public String date;
    public int status;
    public boolean isStart;
    public boolean isEnd;
    public boolean isNotice;

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "Menstruation{" +
                "account='" + account + '\'' +
                ", date='" + date + '\'' +
                ", status=" + status +
                ", isStart=" + isStart +
                ", isEnd=" + isEnd +
                ", isNotice=" + isNotice +
                '}';
    }
}
