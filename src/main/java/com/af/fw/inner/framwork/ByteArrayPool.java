/*
 * Recycles byte arrays so callers can reuse buffers instead of allocating new ones. Each returned
 * buffer is held in two lists at once: lastUseBuffers in return order, used to evict the oldest,
 * and sortedBuffers ordered by length, used to find the smallest fit. currentSize keeps the total
 * bytes held in the pool, and trimToSize evicts buffers until that total is within sizeLimit.
 * Every method is synchronized on the pool, so both lists and the total change together.
 */
package com.af.fw.inner.framwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 字节数组池
 * 
 */
public final class ByteArrayPool {
	/** 使用された順に並んだバッファ一覧. */
	private List<byte[]> lastUseBuffers;

	/** バッファプール(大きさに基づいて昇順にソートされている). */
	private List<byte[]> sortedBuffers;

	/** プールの全バッファの総サイズ(バイト). */
	private int currentSize;

	/** プールが保持できるバッファの最大値(バイト). */
	private final int sizeLimit;

	/** バッファのサイズを比較するための比較クラス. */
	protected static final Comparator<byte[]> bufferComparator = new ByteArrayComparator();

	/**
	 * コンストラクタ.
	 * 
	 * @param byteLimit
	 *            プールが保持できるバッファの最大値(バイト).
	 */
	public ByteArrayPool(int byteLimit) {
		this.lastUseBuffers = new LinkedList<byte[]>();
		this.sortedBuffers = new ArrayList<byte[]>(64);
		this.currentSize = 0;
		this.sizeLimit = byteLimit;
	}

	/**
	 * プーリングされている最大値以上のバッファは、古い順に破棄する.
	 */
	private synchronized void trimToSize() {
		// Evicts oldest-first. For example, with a limit of 100, returning a 60-byte buffer and
		// then a 50-byte one gives a total of 110, so the 60-byte buffer is dropped and 50 remain.
		while (this.currentSize > this.sizeLimit) {
			byte[] buf = this.lastUseBuffers.remove(0);
			this.sortedBuffers.remove(buf);
			this.currentSize -= buf.length;
		}
	}

	/**
	 * バッファをプールに返却する.
	 * 
	 * @param buf
	 *            プールに返却するバッファ.
	 */
	public synchronized void returnBuf(byte[] buf) {
		// A buffer longer than the limit would be evicted at once, so it is not stored at all; a
		// null buffer is ignored.
		if (buf == null || buf.length > this.sizeLimit) {
			return;
		}
		this.lastUseBuffers.add(buf);
		// binarySearch returns -(insertion point)-1 when no buffer of equal length exists, and the
		// conversion below turns that into the insertion point so sortedBuffers stays ascending.
		// For example, with lengths [16, 64], inserting 32 gives -2, so pos is 1.
		int pos = Collections.binarySearch(this.sortedBuffers, buf,
				bufferComparator);
		if (pos < 0) {
			pos = -pos - 1;
		}
		this.sortedBuffers.add(pos, buf);
		this.currentSize += buf.length;
		trimToSize();
	}

	/**
	 * バッファを取得する.
	 * 
	 * @param requestedSize
	 *            要求するバッファの最低サイズ.
	 * @return 指定したサイズ以上のバッファ.
	 */
	public synchronized byte[] getBuf(int requestedSize) {
		// The scan runs in ascending length, so the first match is the smallest buffer of at least
		// requestedSize bytes. That buffer may be longer than requested, and it is removed from
		// both lists and from the total.
		for (int i = 0; i < this.sortedBuffers.size(); i++) {
			byte[] buf = this.sortedBuffers.get(i);
			if (buf.length >= requestedSize) {
				this.currentSize -= buf.length;
				this.sortedBuffers.remove(i);
				this.lastUseBuffers.remove(buf);
				return buf;
			}
		}

		// On a miss, the new array has exactly the requested size and joins the pool only when it
		// is passed to returnBuf.
		return new byte[requestedSize];
	}
}
