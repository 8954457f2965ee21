/*
 * Holds one FAQ entry as three strings set once by the constructor. Only the question and answer
 * have getters; the id is stored but never returned.
 */
package com.elvavan.Eventbouyapp.model;

public class FAQModel {
    private String faq_id,faq_question,faq_answer;
    public FAQModel(String faq_id,String faq_question,String faq_answer)
    {
        this.faq_answer=faq_answer;
        this.faq_id=faq_id;
        this.faq_question=faq_question;
    }
    public String getFaq_answer() {
        return faq_answer;
    }


    public String getFaq_question() {
        return faq_question;
    }
}
