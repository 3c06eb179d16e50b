/*
 * Holds the list of common questions. Each DataBean pairs one question with its answer, both
 * strings, and the list keeps the order in which the entries were added. getData() returns null
 * until a list is set.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 常见问题
 */
public class ProblemListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String problem;
        private String answer;

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
