/*
 * Wraps one question of the list replies. Every field, counts and times included, is held as a
 * String. The nested class is Serializable too, so a whole entry can be passed between screens.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;

/**
 * One entry of /question/list/ and /question/private/list/ "questions".
 */
public class QuestionUser implements Serializable {

    public Question question;

    public static class Question implements Serializable {
        public String qid;
        public String title;
        public String url;
        public String answer_num;
        public String created_at;
        public String last_answer_at;
        public String set_off_date;
        public String total_person;
        public String total_kids;
        public String total_oldmen;
    }
}
