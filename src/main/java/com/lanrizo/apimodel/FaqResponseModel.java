/*
 * Maps the JSON reply into a status string and an array of question entries, which the mapper that
 * LoganSquare generates from these annotations fills in.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to faq: the questions and answers.
 */
@JsonObject
public class FaqResponseModel {
    @JsonField(name = "status")
    String status;

    /**
     * Stays null, rather than empty, when the reply has no data key.
     */
    @JsonField(name = "data")
    Data[] data;

    public String getStatus() {
        return status;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * One FAQ entry with string id, question and answer. The fields are package-private so the
     * generated mapper can reach them, and the setters let code edit an entry after parsing.
     */
    @JsonObject
    public static class Data {
        @JsonField(name = "id")
        String id;

        @JsonField(name = "question")
        String question;

        @JsonField(name = "answer")
        String answer;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
