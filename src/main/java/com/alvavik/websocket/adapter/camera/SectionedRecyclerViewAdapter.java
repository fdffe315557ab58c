/*
 * Flattens sections into one list in which each section gives a header row, its item rows and,
 * optionally, a footer row. setupIndices counts the rows and fills four parallel arrays that map
 * each flat position to its section, its index within the section and its header or footer flags.
 * It runs on attach, on each onChanged notification, and lazily while the arrays are null.
 * getItemViewType and onBindViewHolder read these arrays and dispatch to the subclass's create and
 * bind hooks. With zero rows, a single empty row is shown instead.
 */
package com.alvavik.websocket.adapter.camera;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 这里是用于自定义recyclerView带有组item
 */

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, E extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_EMPTY = -4;
    protected static final int TYPE_ITEM = -3;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_SECTION_HEADER = -1;

    /**
     * Number of flat rows from countItems; 0 means the adapter shows one empty row instead.
     */
    private int count = 0;
    /**
     * These four arrays are indexed by flat position, have length count, and stay null until
     * setupIndices first runs.
     */
    private int[] sectionForPosition = null;
    private int[] positionWithinSection = null;
    private boolean[] isHeader = null;
    private boolean[] isFooter = null;

    /**
     * 返回指定部分中的子项数
     *
     * @param sectionIndex 部分的所指
     * @return 该部分的子项数
     */
    protected abstract int getItemCountForSection(int sectionIndex);

    /**
     * 判断部分是否有页脚
     *
     * @param sectionIndex 部分的所指
     * @return 查看它是否有页脚
     */
    protected abstract boolean hasFooterInSection(int sectionIndex);

    /**
     * 返回标题holder
     *
     * @param parent view类
     * @param viewType 部分值
     * @return sectionHeader view
     */
    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * 返回项目视图holder
     *
     * @param parent view类
     * @param viewType 项目值
     * @return sectionItem view
     */
    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 返回页脚holder
     *
     * @param parent view类
     * @param viewType 页脚值
     * @return sectionFooter view
     */
    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    /**
     * 返回空白holder
     *
     * @param parent view类
     * @param viewType 空白值
     * @return 空白view
     */
    protected abstract E onCreateEmptyViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定数据到headerView
     *
     * @param holder 返回headerView
     * @param sectionIndex 索引部分标头
     */
    protected abstract void onBindSectionHeaderViewHolder(H holder, int sectionIndex);

    /**
     * 绑定数据到itemView
     * 可以调用getItemViewType（位置）
     * 获取项视图类型
     *
     * @param holder 返回item view
     * @param sectionIndex 部分的所指
     * @param itemIndex 项的索引
     */
    protected abstract void onBindItemViewHolder(VH holder, int sectionIndex, int itemIndex);

    /**
     * 绑定数据到footerView
     *
     * @param holder 返回footerView
     * @param sectionIndex 部分的所指
     */
    protected abstract void onBindSectionFooterViewHolder(F holder, int sectionIndex);

    /**
     * 绑定数据到empetyView
     *
     * @param holder 空白holder
     */
    protected abstract void onBindEmptyViewHolder(E holder);

    /**
     * 返回部分数
     *
     * @return 部分数
     */
    protected abstract int getSectionCount();

    /**
     * 返回项目视图类型，检测视图类型
     *
     * @param section 部分的所指
     * @param relativePosition 项目索引
     * @return 项目视图类型
     */
    protected int getSectionItemViewType(int section, int relativePosition) {
        // Values returned here fall through the empty, header and footer checks, so
        // onCreateViewHolder passes them to onCreateItemViewHolder.
        return TYPE_ITEM;
    }

    /**
     * 为特定部分返回标题视图类型
     *
     * @param section 部分的所指
     * @return 部分视图类型
     */
    protected int getSectionHeaderViewType(int section) {
        // If an override returns another value, isSectionHeaderViewType must be overridden to
        // match, or onCreateViewHolder treats that type as an item; the footer pair follows the
        // same rule.
        return TYPE_SECTION_HEADER;
    }

    /**
     * 为特定部分返回页脚视图类型
     *
     * @param section 部分的所指
     * @return 页脚视图类型
     */
    protected int getSectionFooterViewType(int section) {
        return TYPE_SECTION_FOOTER;
    }

    /**
     * These three checks decide which create hook onCreateViewHolder calls for a view type.
     */
    protected boolean isEmptyViewType(int viewType) {
        return viewType == TYPE_EMPTY;
    }

    protected boolean isSectionHeaderViewType(int viewType) {
        return viewType == TYPE_SECTION_HEADER;
    }

    protected boolean isSectionFooterViewType(int viewType) {
        return viewType == TYPE_SECTION_FOOTER;
    }

    public SectionedRecyclerViewAdapter() {
        // Only onChanged is overridden, so only notifyDataSetChanged rebuilds the indices; range
        // notifications such as item inserts leave the arrays as they were.
        this.registerAdapterDataObserver(new SectionDataObserver()); // 注册接收数据结构更改通知的观察员
    }

    /**
     * 当adapter连接到RecyclerView时，
     * 我们再次计算索引
     *
     * @param recyclerView 数据recycleView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rebuilds the indices in case the sections changed before the adapter was attached.
        setupIndices();
    }

    @Override
    public int getItemCount() {
        // 如果没有项目，至少显示一个空视图
        return count == 0 ? 1 : count;
    }

    class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            setupIndices();
        }
    }

    private void setupIndices() {
        // count must be known before the arrays are sized, and the fill pass writes exactly count
        // entries; getItemCountForSection and hasFooterInSection must therefore answer the same in
        // both passes.
        count = countItems();
        allocateAuxiliaryArrays(count);
        precomputedIndices();
    }

    private int countItems() {
        int count = 0;
        int sections = getSectionCount();
        // Example: two sections with 3 and 0 items, with a footer only in the first, give
        // (1+3+1)+(1+0)=6 rows.
        for (int i = 0; i < sections; ++i) {
            // Section header check
            ++count;
            // 计算此部分中的项目数
            int itemCount = getItemCountForSection(i);
            count += itemCount;
            //部分页脚检测
            if (hasFooterInSection(i)) {
                ++count;
            }
        }
        return count;
    }

    private void precomputedIndices() {
        int index = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; ++i) {
            // Section header
            setPrecomputedItem(index++, true, false, i, 0);
            // 每个子项和使用在部分中的正确索引
            int itemCount = getItemCountForSection(i);
            for (int j = 0; j < itemCount; ++j) {
                setPrecomputedItem(index++, false, false, i, j);
            }
            // Section footer
            if (hasFooterInSection(i)) {
                setPrecomputedItem(index++, false, true, i, 0);
            }
        }
    }

    private void allocateAuxiliaryArrays(int count) {
        // Fresh arrays replace the old ones on each rebuild, sized to the new row count.
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];
    }

    private void setPrecomputedItem(int index, boolean isHeader, boolean isFooter, int section, int position) {
        this.isHeader[index] = isHeader;
        this.isFooter[index] = isFooter;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Checks run in order empty, header and footer; any other type is treated as an item.
        return isEmptyViewType(viewType)
                ? onCreateEmptyViewHolder(parent, viewType) : isSectionHeaderViewType(viewType)
                ? onCreateSectionHeaderViewHolder(parent, viewType) : isSectionFooterViewType(viewType)
                ? onCreateSectionFooterViewHolder(parent, viewType)
                : onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty case is checked first because the arrays have length 0 then, and reading them
        // would throw.
        if (getItemViewType(position) == TYPE_EMPTY) {
            onBindEmptyViewHolder((E) holder);
        } else {
            // position must be below count, or the array reads throw.
            int sectionIndex = sectionForPosition[position];
            int relativePosition = positionWithinSection[position];
            if (isSectionHeaderPosition(position)) {
                onBindSectionHeaderViewHolder((H) holder, sectionIndex);
            } else if (isSectionFooterPosition(position)) {
                onBindSectionFooterViewHolder((F) holder, sectionIndex);
            } else {
                onBindItemViewHolder((VH) holder, sectionIndex, relativePosition);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Builds the indices lazily when this is called before attach or any change notification.
        if (sectionForPosition == null) {
            setupIndices();
        }
        // 没有项目时显示的是空视图
        if (count == 0) {
            return TYPE_EMPTY;
        }
        // A position at or beyond count throws ArrayIndexOutOfBoundsException.
        int sectionIndex = sectionForPosition[position];
        int relativePosition = positionWithinSection[position];
        return isSectionHeaderPosition(position)
                ? getSectionHeaderViewType(sectionIndex) : isSectionFooterPosition(position)
                ? getSectionFooterViewType(sectionIndex)
                : getSectionItemViewType(sectionIndex, relativePosition);
    }

    /**
     * @param position 需要得到该数据
     * @return true, 如果 position是 section header; 否则 false
     */
    public boolean isSectionHeaderPosition(int position) {
        if (isHeader == null) {
            setupIndices();
        }
        // With zero rows the array is empty, so callers must handle the empty case before asking
        // about a position.
        return isHeader[position];
    }

    /**
     * @param position 需要获取数据
     * @return true, 如果 position是一个分区页脚; 否则 false
     */
    public boolean isSectionFooterPosition(int position) {
        if (isFooter == null) {
            setupIndices();
        }
        return isFooter[position];
    }

    /**
     * @param position 返回位置
     * @return 位置 relative to its section
     */
    public int getItemPosition(int position) {
        // Unlike the two checks above, this does not call setupIndices, so the indices must
        // already be built; header and footer rows return 0.
        return positionWithinSection[position];
    }
}
