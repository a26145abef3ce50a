/*
 * Keeps keys in sort order across a chain of SortBlock arrays of up to 512 keys each. An IndexNode
 * tree sits above the chain, and findBlock uses it to route each insert. insert either fills the
 * block it finds or splits it and rewires the index nodes so the new block can be reached. path
 * holds the first block at position 0 and the index levels above it, and count tracks how many
 * blocks exist. isFull compares that block count with the capacity of the current number of index
 * levels, which decides whether a split must add a level.
 */
package jet.dataengine.api.group;

import java.util.Stack;

class Sort
{
	/**
	 * Counts blocks, not keys: it rises on the first insert and once per split.
	 */
	int count;
	/**
	 * The bottom element is the first block and each element above it is an index level; new
	 * levels are inserted at position 1.
	 */
	Stack path = new Stack();
	boolean[] flags;
	IndexNode root;
	Sort(boolean[] flags)
	{
		this.flags = flags;
	}
	void insert(Key key)
	{
		if(root == null)
		{
			SortBlock block = new SortBlock(flags);
			block.insert(key, 0);
			root = new IndexNode(flags);
			root.setLeft(block);
			path.push(block);
			path.push(root);
			count++;
		}
		else
		{
			SortBlock block = root.findBlock(key);
			if(!block.isFull())
			block.insert(key, block.findIndex(key));
			else
			{
				// The position is taken against all 512 keys before the split, so 256 or more
				// lands in the new block: in = 300 goes to nb at 44.
				int in = block.findIndex(key);
				//block满，必然要分裂出一个新的block.
				//如果key的排序位置在新block之前，则插到原block，否则插到新block
				//然后处理需要带上新block走，还是原block走的问题。
				SortBlock nb = block.split();
				if(in<256)
				block.insert(key, in);
				else
				nb.insert(key, in-256);
				//---------------------------------------
				IndexNode node = block.owner;//block对应的index
				if(node.C == null)
				node.setRight(nb);//挂上新的block
				else if(this.isFull())//如果0~count已经占满了，则需要新建一级索引
				{
					// The block count equals capacity here, so the blocks are shifted under a new
					// index node and the tree gains a level.
					if(node.isRight(block))//新的key应该从后面的链表so走
					nb = node.setRight(nb);
					SortBlock tail = node.setLeft(nb);
					//将后面一级的block也追加到前继链表
					while(node.D!=null)
					{
						node = node.D;
						tail = node.setLeft(node.setRight(tail));
					}
					//加上一个新的索引节点
					IndexNode ni = new IndexNode(flags);
					ni.setLeft(tail);//用最后一个block做索引key
					ni.setRight((SortBlock)node.Z);//原来的空闲block变成新的
					node.setLeft(ni);
					// Growing path doubles the isFull threshold, from 2 blocks with two elements
					// to 4 with three.
					path.insertElementAt(ni, 1);
				}
				else
				{
					IndexNode ni = node.firstOnLevel();
					if(path.indexOf(ni)==1)
					{//找到了空闲的索引节点
						if(node.isLeft(block))//新加的key走block键值一样，走新建block
						nb = node.setRight(nb);//新建的block追加到链表，追加到分裂block后面
						//然后顺序将block扫入key之前的block的同级前继链表
						while(node.F!=null)
						{
							node = node.F;
							nb = node.setRight(node.setLeft(nb));
						}
						IndexNode pi = node.B;//找到原空闲索引节点的父索引节点
						if(pi.C instanceof SortBlock)//如果nb本来属于前一个索引孩子
						{
							ni = new IndexNode(flags);
							ni.setLeft(nb);//新建的block追加到对应的索引孩子
							ni.setRight((SortBlock)pi.C);
							//----
							pi.setRight(ni);
							ni.D = (IndexNode)pi.Z;
							ni.D.F = ni;
						}
						else
						{
							ni = pi.F;
							IndexNode cni = new IndexNode(flags);
							cni.setLeft(nb);//将原有节点的key追加到父节点
							cni.setRight((SortBlock)ni.Z);//原来的孩子给到新索引,新索引成为孩子
							//-----
							ni.setLeft(cni);//新键作为索引
							cni.D = (IndexNode)ni.D.C;//继承前继节点
							cni.D.F = cni;//前继节点前继
						}
					}
					else if(!(node.Z instanceof IndexNode))
					{//中间级索引都已经满了，新增加的只能挂到空闲的1级索引
						if(node.isRight(block))
						nb = node.setRight(nb);
						SortBlock tail = node.setLeft(nb);
						while(node.D.C instanceof SortBlock)
						{
							node = node.D;
							if(node.Z instanceof SortBlock)
							tail = node.setLeft(node.setRight(tail));
							else
							{
								tail = node.setRight(tail);
								break;
							}
						}
						//加上一个新的索引节点
						ni = new IndexNode(flags);
						ni.setLeft(tail);//用最后一个block做索引key
						if(node.Z instanceof SortBlock)
						{
							ni.setRight((SortBlock)node.Z);
							node.setLeft(ni);
							ni.D = (IndexNode)node.D.C;
							ni.D.F = ni;
						}
						else
						{
							ni.setRight((SortBlock)node.C);//block变成索引了
							node.setRight(ni);
							ni.D = (IndexNode)node.Z;
							ni.D.F = ni;
						}
					}
					else
					{
						ni = new IndexNode(flags);
						ni.setLeft((SortBlock)node.C);//用最后一个block做索引key
						ni.setRight(nb);
						node.setRight(ni);
						ni.D = (IndexNode)node.Z;
						ni.D.F = ni;
					}
				}
				count++;
			}
		}
	}
	/**
	 * Capacity is 2 to the power of path.size() minus one: block plus root gives 2, so the first
	 * split makes it full.
	 */
	boolean isFull()
	{
		int cap = 1;
		int len = path.size();
		while(--len>0)
		cap*=2;
		return count==cap;
	}
	/**
	 * Splits only add blocks after the one being split, so the block pushed on the first insert
	 * stays first in the chain.
	 */
	SortBlock getFirst()
	{
		return (SortBlock)path.elementAt(0);
	}
	IndexNode getRoot()
	{
		return root;
	}
}
