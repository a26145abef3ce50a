/*
 * Holds up to 512 keys in ascending order under Key.compareTo with the shared flags, links to
 * neighbouring blocks, and tells its owner index node when its last key changes.
 */
package jet.dataengine.api.group;

class SortBlock
{
	boolean[] flags;
	Key[] keys=new Key[512];
	int size;
	SortBlock prev;
	SortBlock next;
	IndexNode owner;
	SortBlock(boolean[] flags)
	{
		this.flags = flags;
	}
	void insert(Key key, int index)
	{
		if(index<0 || index>size || index>512)
		throw new IndexOutOfBoundsException("Index "+index+" out of bound "+size);
		boolean append = true;
		if(index != size)
		{
			append = false;
			System.arraycopy(keys, index, keys, index+1, size-index);
		}
		keys[index] = key;
		size++;
		// Only an append changes the last key, so only then is the owner told.
		if(append && owner!=null)//如果增加的key在末尾
		owner.lastKeyChanged(this);
	}
	SortBlock split()
	{
		if(size == 512)
		{
			SortBlock nb = new SortBlock(flags);
			// Both halves keep 256 keys; the upper half goes to nb, linked right after this block.
			nb.size = size = 256;
			System.arraycopy(keys, size, nb.keys, 0, size);
			nb.next = next;
			nb.prev = this;
			if(next != null)
			next.prev = nb;
			next = nb;
			if(owner != null)
			owner.lastKeyChanged(this);
			return nb;
		}
		return null;
	}
	boolean isFull()
	{
		return size == 512;
	}
	/**
	 * Returns the slot after any equal keys, so duplicates keep arrival order: for [1,3,3,5] and
	 * key 3, mid 1 matches and the scan stops at 3.
	 */
	int findIndex(Key key)
	{
		int begin = 0, end = size-1, mid = 0, ret;
		//first
		if((ret = key.compareTo(keys[0], flags))==-1)
		return 0;
		//middle
		while(begin<=end)
		{
			if((ret = key.compareTo(keys[begin], flags))==-1)
			return begin;
			if(((ret = key.compareTo(keys[end], flags))==1) || ret==0)
			return end+1;
			mid = (begin+end)/2;
			switch(key.compareTo(keys[mid], flags))
			{
				case -1://要计算的key在中间数前面，以中间为基准，分成两段继续比较
				end=--mid;
				break;
				case 0:
				while(++mid<size && key.compareTo(keys[mid], flags)==0);
				return mid;
				case 1:
				begin=++mid;
				break;
			}
		}
		return mid;
	}
}
