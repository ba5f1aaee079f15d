/*
 * Serializable challenge record: creator, type, id, start and end times, status, and a list of
 * InvitionResponse entries.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.List;

public class ChallengeInfoResponse implements Serializable {

        public String createByUserId;
        public List<InvitionResponse> list;
        public int type;
        public int id;
        public String startTime;
        public String endTime;

        public int status;
}
