package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A hot-word task as the server tells it: the articles to read (total), those read (viewed), the
 * coins it pays, and how a read is timed: stay_total seconds over slide_times ticks.
 */
public class TaskInfo {
    public int total;
    public int viewed;
    public int reward;
    @SerializedName("slide_times")
    int slideTimes;
    @SerializedName("stay_total")
    int stayTotal;

    public int getSlideTimes() {
        return slideTimes;
    }

    public int getStayTotal() {
        return stayTotal;
    }

    public boolean isFinished() {
        return viewed >= total;
    }
}
