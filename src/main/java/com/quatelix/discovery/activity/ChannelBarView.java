/*
 * Shows a horizontal bar of channel tabs and a drop-down popup that lists every channel the
 * manager holds in a three-column grid. Tabs are built from the manager's selected channels in the
 * same order as the channels list, so a channel's index in that list is also its tab's child index
 * in channelContainer. Tab taps go through ChannelBarClickListener. Grid taps toggle selection
 * through ChannelItemClickListener, which calls refreshChListView to rebuild the tabs. Closing the
 * popup runs ChannelBarDismissListener to sync the current channel. currentChannelName names the
 * highlighted tab and is shared with those listeners.
 */
package com.quatelix.discovery.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsChannelEntity;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelBarView extends LinearLayout implements View.OnClickListener
{
    private Context context;

    /**
     * Stored as the tag of each tab view, so the tab's text colour and flag can be changed later
     * without looking the views up again.
     */
    private class ChannelTabHolder
    {
        TextView nameText;

        ImageView flagImage;
    }

    /**
     * Receives the entity that became current, either from a tab tap or from closing the popup.
     */
    public interface OnCurrentItemChangeListener
    {
        public void onCrntItemChanged(RsChannelEntity inChnlEntity);
    }

    /**
     * Copy of the selected channels in tab order. Index i here must match child i of
     * channelContainer, because findChannelIndex results are used as child indices.
     */
    ArrayList<RsChannelEntity> channels;

    /**
     * Switched between the show and hide drawables as the popup opens and closes; the dismiss
     * listener also resets it.
     */
    ImageView                  arrowIcon;

    private LinearLayout channelContainer;

    private ChannelWindow channelWindow = null;

    // 通道发生切换时执行
    OnCurrentItemChangeListener currentItemChangeListener = null;

    // 选中态文字颜色
    private int selectedColor = Color.argb(255, 255, 91, 0);

    // 常态文字颜色
    private int normalColor = Color.argb(255, 102, 102, 102);

    // 首次打开时的当前频道设为第一个
    String               currentChannelName = "";

    /**
     * Must run before populateChannels, because tabs are added to the channelContainer found here
     * and the popup must exist before any click arrives.
     */
    private void initView()
    {
        View rView = LayoutInflater.from(context).inflate(R.layout.bar_main_channel, null);

        arrowIcon = (ImageView) rView.findViewById(R.id.iv_channel_bar_selector);

        channelContainer = (LinearLayout) rView.findViewById(R.id.ll_channel_bar_lvprnt);

        LinearLayout selectorLayout = (LinearLayout) rView.findViewById(R.id.ll_channel_bar_selector);
        selectorLayout.setOnClickListener(this);

        addView(rView);

        // 初始化当前窗口
        channelWindow = new ChannelWindow(context);
        // Every way of closing the popup (selector tap, background tap, dismissChWindow) ends in
        // this listener's sync and reorder.
        channelWindow.setOnDismissListener(new ChannelBarDismissListener(this));

    }

    public ChannelBarView(Context inContext)
    {
        super(inContext);
        context = inContext;

        // 初始化频道列表
        channels = new ArrayList<RsChannelEntity>();
        // Snapshot taken at construction; later selection changes appear only after
        // refreshChListView.
        channels.addAll(RsChannelMgr.getInstance().getSelectedCh());

        // 初始化界面及数据
        initView();
        populateChannels(); // 填充频道标签

    }

    /**
     * Appends one tab per channel, binds the shared tap listener to every child of the container,
     * then applies the highlight. Returns true only when updateSelection had to fall back to the
     * first channel. With an empty list nothing is added and false is returned.
     */
    private boolean populateChannels()
    {
        boolean changed = false;
        if (0 != channels.size())
        {
            for (RsChannelEntity channel : channels)
            {
                addChannelTab(channel);
            }
            bindItemClickListeners();
            changed = updateSelection();
        }
        return changed;
    }

    /**
     * Highlights the current channel if its name is still among the manager's selected channels;
     * otherwise it highlights tab 0 and makes that channel current. Example: current "B" and
     * selection now [A, C] gives tab 0, current "A" and a result of true.
     */
    private boolean updateSelection()
    {
        boolean changed = false;
        ArrayList<RsChannelEntity> selected = RsChannelMgr.getInstance().getSelectedCh();

        if (0 != selected.size())
        {
            // 已选频道名称列表
            List<String> channelNames = new ArrayList<String>();
            for (RsChannelEntity channel : selected)
            {
                channelNames.add(channel.getName());
            }
            // 若当前频道在已选列表中
            if (channelNames.contains(currentChannelName))

            {
                // The name was found, so this index is a real match rather than findChannelIndex's
                // fallback of 0.
                int i = findChannelIndex(currentChannelName);
                View tab = channelContainer.getChildAt(i);
                ChannelTabHolder holder = (ChannelTabHolder) tab.getTag();
                holder.nameText.setTextColor(selectedColor);
                holder.flagImage.setVisibility(View.VISIBLE);
                currentChannelName = channels.get(i).getName();
            } else
            { // 当前频道置空，默认显示第一个
                // Tab 0 exists here because populateChannels calls this only after adding at least
                // one tab.
                View tab = channelContainer.getChildAt(0);
                ChannelTabHolder holder = (ChannelTabHolder) tab.getTag();
                holder.nameText.setTextColor(selectedColor);
                holder.flagImage.setVisibility(View.VISIBLE);
                currentChannelName = channels.get(0).getName();
                changed = true;
            }
        }
        return changed;
    }

    // 为每个频道标签绑定同一个点击监听
    private void bindItemClickListeners()
    {
        // One listener instance serves all tabs; it identifies the tapped tab from the View handed
        // to onClick.
        ChannelBarClickListener tabClickListener = new ChannelBarClickListener(this);
        for (int i = 0; i < channelContainer.getChildCount(); i++)
        {
            View view = channelContainer.getChildAt(i);
            view.setOnClickListener(tabClickListener);
        }
    }

    /**
     * Moves the highlight from the current tab to the tapped one and returns true. If the tapped
     * tab's text equals currentChannelName, it returns false and changes nothing. Channels are
     * matched by displayed text, so tab text must stay equal to the entity name set in
     * addChannelTab.
     */
    boolean onChannelTabSelected(View tab)
    {
        boolean result = false;
        ChannelTabHolder tagHolder = (ChannelTabHolder) tab.getTag();

        // 当前选中的通道名
        String currentSelectedName = tagHolder.nameText.getText().toString();
        if (currentSelectedName.equals(currentChannelName))
        {
        } else
        {
            result = true;

            // 反显上个频道
            ChannelTabHolder lastHolder = (ChannelTabHolder) channelContainer
                    .getChildAt(findChannelIndex(currentChannelName)).getTag();
            lastHolder.nameText.setTextColor(normalColor);
            lastHolder.flagImage.setVisibility(View.INVISIBLE);

            // 重置当前通道，并高亮显示
            currentChannelName = currentSelectedName;

            tagHolder.nameText.setTextColor(selectedColor);
            tagHolder.flagImage.setVisibility(View.VISIBLE);

        }
        return result;
    }

    // -----------------------
    // 频道列表操作
    // -----------------------

    int findChannelIndex(String channelName)
    {
        // Returns the index of the last channel whose name matches, or 0 when none matches, so an
        // unknown name resolves to the first tab. Example: names [A, B, A] with "A" give 2; "Z"
        // gives 0.
        int index = 0;
        for (int i = 0; i < channels.size(); i++)
        {
            RsChannelEntity channel = channels.get(i);
            if (channelName.equals(channel.getName()))
            {
                index = i;
            }
        }
        return index;
    }

    /**
     * Tab taps are ignored while this returns true, so the highlight cannot change under the open
     * popup.
     */
    public boolean isChWindowShowing()
    {
        if (null != channelWindow)
        {
            return channelWindow.isShowing();
        }
        return false;
    }

    /**
     * Acts only if the popup is open; after dismiss, the dismiss listener sets the same icon again
     * and runs the channel sync.
     */
    public void dismissChWindow()
    {
        if (null != channelWindow && channelWindow.isShowing())
        {
            arrowIcon.setImageResource(R.drawable.selector_channel_hide);
            channelWindow.dismiss();
        }
    }

    /**
     * Acts only if the popup is closed; the popup is anchored below this bar.
     */
    public void showChWindow()
    {
        if (null != channelWindow && !channelWindow.isShowing())
        {
            arrowIcon.setImageResource(R.drawable.selector_channel_show);
            channelWindow.showAsDropDown(this);
        }
    }

    // 刷新操作
    public boolean refreshChListView()
    {
        // Rebuilds the tabs only when the manager's selected channels differ from channels in size
        // or in any name at the same position. Returns populateChannels' result: true when the
        // highlighted channel was dropped and the first tab became current. An empty selection
        // leaves the bar unchanged. Example: [A, B, C] against [A, C, B] differs at index 1, so
        // every tab is rebuilt.
        boolean changed = false;

        ArrayList<RsChannelEntity> selectedChannels = RsChannelMgr.getInstance().getSelectedCh();
        if (0 != selectedChannels.size())
        {
            if (channels.size() == selectedChannels.size())
            {
                for (int i = 0; i < channels.size(); i++)
                {
                    if (channels.get(i).getName().equals(selectedChannels.get(i).getName()))
                    {
                    } else
                    {
                        // 将被替换的频道删除
                        channelContainer.removeAllViews();
                        // Cleared together with the tabs so list indices keep matching child
                        // indices; the break is needed because channels now equals the new list
                        // and the comparison loop must not continue.
                        channels.clear();
                        channels.addAll(selectedChannels);
                        changed = populateChannels();
                        break;
                    }
                }
            } else
            {
                channelContainer.removeAllViews();
                channels.clear();
                channels.addAll(selectedChannels);
                changed = populateChannels();
            }
        }
        return changed;

    }

    /**
     * Every new tab starts unhighlighted; updateSelection applies the highlight afterwards.
     */
    private void addChannelTab(RsChannelEntity inChannel)
    {
        View tab = LayoutInflater.from(context).inflate(R.layout.item_main_channel_bar, null);

        ChannelTabHolder holder = new ChannelTabHolder();

        TextView nameText = (TextView) tab.findViewById(R.id.tv_channel_name);
        nameText.setText(inChannel.getName());
        nameText.setTextColor(normalColor);
        holder.nameText = nameText;

        ImageView selectFlag = (ImageView) tab.findViewById(R.id.iv_channel_flag);
        selectFlag.setVisibility(View.INVISIBLE);
        holder.flagImage = selectFlag;

        // This holder tag is what onChannelTabSelected and updateSelection read back.
        tab.setTag(holder);
        channelContainer.addView(tab); // 将标签添加到容器
    }

    @Override
    public void onClick(View inView)
    {
        // Only the selector area is registered with this listener. It opens or closes the popup
        // depending on its current state, setting the arrow icon the same way showChWindow and
        // dismissChWindow do.
        switch (inView.getId())
        {
        case R.id.ll_channel_bar_selector:

            if (channelWindow.isShowing())
            {
                arrowIcon.setImageResource(R.drawable.selector_channel_hide);
                channelWindow.dismiss();
            } else
            {
                arrowIcon.setImageResource(R.drawable.selector_channel_show);
                channelWindow.showAsDropDown(this);
            }
            break;

        default:

            break;
        }
    }

    // 设置通道当前值改变的回调
    public void setOnCrntItemChangeLstn(OnCurrentItemChangeListener listener)
    {
        // Without a listener, tab taps do nothing and closing the popup skips the channel sync,
        // though the reorder still runs.
        currentItemChangeListener = listener;
    }

    /*
     * 频道选择弹窗，以网格形式列出全部频道
     */
    class ChannelWindow extends PopupWindow
    {

        private Context           context;

        private ChannelGridAdapter gridAdapter;
        
        /**
         * The content, size and animation are all set once here; showing later only anchors the
         * popup.
         */
        public ChannelWindow(Context inContext)
        {
            super(inContext);
            context = inContext;
            setupView();
        }

        private void setupView()
        {
            // 适配器
            gridAdapter = new ChannelGridAdapter();

            // scrollable列表控件
            GridView gridView = new GridView(context);
            gridView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Three columns, with 4dp converted to pixels used for both spacings and the padding.
            gridView.setNumColumns(3);

            int gridPadding = DisplayUtils.dip2px(4.0F);
            gridView.setVerticalSpacing(gridPadding);
            gridView.setHorizontalSpacing(gridPadding);
            gridView.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
            gridView.setAdapter(gridAdapter);

            // 总视图
            LinearLayout rView = new LinearLayout(context);
            rView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            rView.addView(gridView);
            // Taps on the layout around the grid close the popup, which then runs
            // ChannelBarDismissListener.
            rView.setOnClickListener(new ChannelWindowDismissListener(this));

            // 背景及动画
            setBackgroundDrawable(null);
            setContentView(rView);
            setAnimationStyle(R.style.channel_window_anim);

            // 窗口尺寸
            setWidth(LayoutParams.MATCH_PARENT);
            // Both dimensions are MATCH_PARENT so the layout, and its tap-to-close area, fills the
            // space beyond the grid.
            setHeight(LayoutParams.MATCH_PARENT);
        }

        /** 频道列表数据填充及渲染适配器 */
        class ChannelGridAdapter extends BaseAdapter
        {

            private class ChannelItemHolder
            {
                RelativeLayout itemBackground;

                TextView       nameText;

                ImageView      checkBox;
            }

            // 所属的频道栏
            ChannelBarView getChannelBar()
            {
                // Lets ChannelItemClickListener reach the outer bar to rebuild its tabs.
                return ChannelBarView.this;
            }

            @Override
            public int getCount()
            {
                // Counts every channel in the manager, not only selected ones; getView reads each
                // one by position.
                return RsChannelMgr.getInstance().getSize();
            }

            @Override
            public Object getItem(int position)
            {
                // The position stands in for the item because getView fetches the entity from the
                // manager directly.
                return position;
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View rView = convertView;
                ChannelItemHolder holder;
                // Recycled views keep their holder tag, so only new views are inflated and looked
                // up.
                if (convertView == null)
                {
                    rView = LayoutInflater.from(context).inflate(R.layout.channel_item_layout, null);
                    holder = new ChannelItemHolder();
                    holder.nameText = (TextView) rView.findViewById(R.id.tv_channel_name);
                    holder.itemBackground = (RelativeLayout) rView.findViewById(R.id.channel_item_bg);
                    holder.checkBox = (ImageView) rView.findViewById(R.id.checkbox_channel);
                    rView.setTag(holder);
                } else
                {
                    holder = (ChannelItemHolder) convertView.getTag();
                }

                // 填充界面
                final RsChannelEntity channel = RsChannelMgr.getInstance().read(position);
                holder.nameText.setText(channel.getName());

                // A new listener is attached on every bind so a recycled cell always toggles the
                // channel it now shows.
                holder.itemBackground.setOnClickListener(new ChannelItemClickListener(this, channel));

                // 标识选中状态
                if (channel.getSelected())
                {
                    // A selected channel shows the check and one of two backgrounds; the current
                    // channel is matched by code rather than by name and gets label01, other
                    // selected ones get label02.
                    holder.checkBox.setVisibility(View.VISIBLE);
                    RsChannelEntity crntCh = RsChannelMgr.getInstance().getCrntCh();
                    String crntName = crntCh.getCode();
                    if (crntName.equals(channel.getCode()))
                    { // 当前频道
                        holder.itemBackground.setBackgroundResource(R.drawable.channel_label01_select);
                    } else
                    { // 已选中频道
                        holder.itemBackground.setBackgroundResource(R.drawable.channel_label02_select);
                    }
                } else
                { // 未选中标识
                    holder.checkBox.setVisibility(View.GONE);
                    holder.itemBackground.setBackgroundResource(R.drawable.channel_label03_select);
                }

                return rView;
            }
        }
    }

}
