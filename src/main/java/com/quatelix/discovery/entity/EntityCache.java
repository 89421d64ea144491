/*
 * Keeps one shared, ordered list of RsTopNewsEntity items reached through getInstance(), with at
 * most one entry per id for items that arrive through add. Every read and write of the list except
 * getDataSet locks the static mSyncBlock, which all instances share, and add also locks the cache
 * object itself. Lookups by id scan the list in order and compare ids with equals.
 */
package com.quatelix.discovery.entity;

import java.util.ArrayList;
import java.util.List;

public class EntityCache
{
    private static EntityCache mInstance = null;
    /**
     * Static, so every EntityCache, including ones made through the public constructor, locks the
     * same monitor even though each has its own list.
     */
    private static Object mSyncBlock = new Object();

    private ArrayList<RsTopNewsEntity> items = null;

    public EntityCache()
    {
        if (items == null)
        {
            items = new ArrayList<RsTopNewsEntity>();
        }
    }

    public static synchronized EntityCache getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new EntityCache();
        }

        return mInstance;
    }

    public int getSize()
    {
        synchronized (mSyncBlock)
        {
            if (items == null)
            {
                return 0;
            }

            return items.size();
        }
    }

    /**
     * Returns null only for an empty list; on a non-empty list an index outside 0 to size-1 makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public RsTopNewsEntity read(int index)
    {
        RsTopNewsEntity item = null;
        synchronized (mSyncBlock)
        {
            if (items != null && items.size() != 0)
            {
                return items.get(index);
            }

            return item;
        }
    }

    /**
     * The duplicate check and the append each take mSyncBlock separately, so the method lock on
     * this object is what keeps two add calls from both passing the check for the same id.
     */
    public synchronized void add(RsTopNewsEntity item)
    {
        if (!containsItem(item))
        {
            synchronized (mSyncBlock)
            {
                if (items != null)
                    items.add(item);
            }
        }
    }

    /**
     * A null item counts as not contained. Otherwise, with stored ids a and b and an item whose id
     * is b, the loop stops at index 1 and returns true.
     */
    private boolean containsItem(RsTopNewsEntity item)
    {
        if (item == null)
        {
            return false;
        }

        synchronized (mSyncBlock)
        {
            if (items != null)
            {
                int size = items.size();
                for (int i = 0; i < size; ++i)
                {
                    if (items.get(i).getId().equals(item.getId()))
                    {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    }

    public void clear()
    {
        synchronized (mSyncBlock)
        {
            if (items != null && items.size() != 0)
            {
                items.clear();
            }

            return;
        }
    }

    public RsTopNewsEntity readById(String id)
    {
        synchronized (mSyncBlock)
        {
            if (items != null && items.size() != 0)
            {
                int size = items.size();
                for (int i = 0; i < size; ++i)
                {
                    if (items.get(i).getId().equals(id))
                    {
                        return items.get(i);
                    }
                }
                return null;
            }
            return null;
        }
    }

    public ArrayList<RsTopNewsEntity> getDataSet()
    {
        return items;
    }

    /**
     * Builds a new list, so callers can change it without touching the cache; ids come out in
     * insertion order.
     */
    public List<String> getIdSet()
    {
        List<String> idList = new ArrayList<String>();

        synchronized (mSyncBlock)
        {
            for (int i = 0; i < items.size(); i++)
            {
                idList.add(items.get(i).getId());
            }
        }

        return idList;
    }
}
