/*
 * Tracks how fast a counter grows. Each addSample turns the change since the previous sample into
 * a rate per time unit and stores it newest first in a history created with capacity 10.
 * getSmoothedRate returns the mean of the stored rates and caches it until the next sample. Both
 * methods are synchronized.
 */
package esign;

import java.util.Iterator;

// 速率估计器: 最少3个样本, 最多保留10个样本
public final class  RateEstimator {

	private BoundedHistoryList samples = new BoundedHistoryList(10);

	private long lastTime;         // 上次时间
	private int lastValue;         // 上次值
	private float average = 0.0f;  // 平均速率
	private int sampleCount = 0;   // 采样数量
	private float cachedAverage = 0.0f;  // 最新平均速率
    private float lastRate; // 上次速率

	public RateEstimator(ProgressTimeEstimator estimator){
	}

    //添加样本数据：样本值 + 时间
	public final synchronized void addSample(int sample, long time) {

        // The first sample (lastValue 0) or a repeated time gives 0 instead of dividing by zero.
        // Example: (100, 1000) then (150, 1010) gives 50/10 = 5.0; a drop from 150 to 120 is
        // clamped to 0.
        if (lastValue == 0 || time == lastTime) {
            lastRate = 0;
        } else {
            lastRate = (float)(sample - lastValue) / (time - lastTime);
            lastRate = Math.max(lastRate, 0);
        }

        lastTime = time;
        lastValue = sample;

        // 更新平均值
        average = (average * sampleCount + lastRate) / ++sampleCount;

        // 插入头部 (最新数据)
        samples.addFirst(new Float(lastRate));

        // 清除缓存: 平均速率
        cachedAverage = 0.0f;
    }

	// 获取平滑速率
    public final synchronized float getSmoothedRate(){
        // Zero marks the cache as empty, so a true mean of 0 is recomputed on every call.
        if(cachedAverage!=0.0f){return cachedAverage;}

        int size = samples.size();
        if(size < 3){return 0.0f;}

        float sum = 0;
        //每个时间段的速率求和
        Iterator e = this.samples.iterator();
        while(e.hasNext()){sum += (float) ((Float)(e.next())).floatValue();}
        //求平均速率
        cachedAverage = (sum / size);
        return cachedAverage;
    }

}
