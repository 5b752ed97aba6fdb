package net.jalrilix.phone.adapter;

import net.jalrilix.phone.model.ActivityRecord;

/**
 * 数据源分页控制信息。
 */
public final class PagingInfo {
    /** The index of offset */
    public int offset = 0;
    /** 分页中每页中数据项数 */
    public int limit = 0;
    /** 分页结果总数 */
    public int total;
    /** 加载的数据页序号 */
    public int page;
    /** 可选的，关联的数据项 */
    public ActivityRecord item = null;
}
