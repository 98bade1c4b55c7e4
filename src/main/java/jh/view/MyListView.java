package jh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ssjhvip.com.R;

/**
 * A list that loads more items when scrolling stops with its last row in view. A footer is shown
 * while loading and hidden by negative top padding otherwise.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    private int downY;//点击Y坐标
    private int lastVisible;//当前可见的item的最后一个position
    private int totalItemCount;//item总数
    private View bottomView;
    private int bottomHeight;//FootView的高度

    /**
     * 正在加载
     */
    boolean isLoading;

    private LoadListener loadListener;

    public MyListView(Context context) {
        super(context);
        init(context);
    }


    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化FootView
     *
     * @param context
     */
    private void init(Context context) {
        //给FootView赋值
        bottomView = LinearLayout.inflate(context, R.layout.layout_list_bottom, null);
        // Passing 0, 0 measures without limits, so the footer reports its natural height before it
        // is attached.
        bottomView.measure(0, 0);
        //获取FootView的高度
        bottomHeight = bottomView.getMeasuredHeight();
        //隐藏FootView
        bottomView.setPadding(0, -bottomHeight, 0, 0);
        //让FootView添加到ListView里面
        this.addFooterView(bottomView);
        //监听ListView滑动
        this.setOnScrollListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = (int) ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * @param view
     * @param scrollState 表示你的滑动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is counted in totalItemCount, so this matches when the footer is in view. For
        // example, first 15 plus visible 5 equals total 20.
        if (totalItemCount == lastVisible && scrollState == SCROLL_STATE_IDLE) {
            // While a load is running, further idle stops at the bottom are ignored until
            // loadComplete clears the flag.
            if (isLoading) {
            } else {
                isLoading = true;
                //显示底部
                bottomView.setPadding(0, 0, 0, 0);
                // A listener must be set through setLoadListener before the list can reach this
                // point.
                loadListener.onLoad();
            }
        }
    }

    /**
     * @param view
     * @param firstVisibleItem:这个开始可见的第一个
     * @param visibleItemCount：一个可视组件的item个数
     * @param totalItemCount：有多少item组件
     */

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible position, so it can equal the total count.
        lastVisible = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * 加载完成，隐藏底部布局。
     */
    public void loadComplete() {
        isLoading = false;
        // If the footer is 120 px tall, a top padding of -120 collapses it back out of view.
        bottomView.setPadding(0, -bottomHeight, 0, 0);
    }

    /**
     * 暴露接口
     *
     * @param loadListener
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface LoadListener {
        public void onLoad();
    }

}
