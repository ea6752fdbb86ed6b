package com.jalmetro.event.bean;

import java.util.Arrays;

/**
 * Stand-in for the maker's analytics SDK: the event bean that AppStatistics fills.
 */
public class EventReport {

    public static class EventItem {
        private String evtName;
        private final String[] evtData = new String[8];

        public String getEvtName() {
            return evtName;
        }

        public void setEvtName(String evtName) {
            this.evtName = evtName;
        }

        /** Field n (1 to 8) of the event. */
        public String getEvtData(int n) {
            return evtData[n - 1];
        }

        public void setEvtData1(String value) {
            evtData[0] = value;
        }

        public void setEvtData2(String value) {
            evtData[1] = value;
        }

        public void setEvtData3(String value) {
            evtData[2] = value;
        }

        public void setEvtData4(String value) {
            evtData[3] = value;
        }

        public void setEvtData5(String value) {
            evtData[4] = value;
        }

        public void setEvtData6(String value) {
            evtData[5] = value;
        }

        public void setEvtData7(String value) {
            evtData[6] = value;
        }

        public void setEvtData8(String value) {
            evtData[7] = value;
        }

        @Override
        public String toString() {
            return evtName + Arrays.toString(evtData);
        }
    }
}
