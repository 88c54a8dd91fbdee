/*
 * Lists the same schedule fields as RealScheduleBean, but holds channelRefId and venderId as int
 * rather than String. It declares no methods, so no field can be read or written through this
 * class.
 */
package com.ixsavo.baselibrary.bean.structure;

import java.util.List;

public class ScheduleListBean {

    private String scheduleName;
    private int channelRefId;
    private int venderId;
    private String recommendPic;
    private String recommendPicRatio;
    private String scheduleId;
    private String summary;
    private String startTime;
    private int parentControlRating;
    private String endTime;
    private String videoPlayParam;
    private String venderName;
    private String streamingParam;
    private List<String> directors;
    private List<String> actors;
    private List<String> tags;
    private RealDetailParamBean videoPlayDetailParam;
    private RealDetailParamBean streamingDetailParam;
}
