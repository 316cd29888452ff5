package com.welbelio.linlilinwai.bean;

import java.util.List;

/** RepairsService.findRepairsList's Response: one page of my repair requests. */
public class RepairBean {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /** status: 0 new, 1 dispatched, 2 in repair, 3 done, 4 rated, 5 void, 6 waiting dispatch, 7 awaiting payment. */
    public static class ResultListBean {
        private int id;
        private int estateId;
        private String content;
        private int status;

        public int getId() {
            return id;
        }

        public int getEstateId() {
            return estateId;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }
    }
}
