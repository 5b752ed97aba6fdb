/*
 * Defines the wire packet: a 20-byte header of marker, total length, version, type, compress flag,
 * crypt flag, id and time, followed by a body. Outgoing packets are built from a Wire message or
 * raw bytes by createFromMessage or createFromBytes, which assign the next id; writeTo then
 * encodes the body and streams header and body into a ByteBuffer, possibly over several calls.
 * Incoming packets are read either from a complete byte array by parse or incrementally by
 * readFrom, both ending in unpackBody, which undoes compression and encryption. A 6-byte heartbeat
 * carries only the marker and length. Static helpers also manage the id sequence and a cached
 * server access time.
 */
package net.jalrilix.phone.packet;

import android.content.Context;

import com.squareup.wire.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.util.KeyUtil;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.ResultPacket;

import org.apache.commons.compress.utils.IOUtils;

public final class ProtocolPacket {
	/**
	 * Type codes are written to and read from the header's type field and compared against
	 * getType(); within this class only TYPE_259 gets special handling (encryption before send)
	 * and TYPE_17 is asserted by parseResult.
	 */
	public static final short TYPE_16 = 0x0010;

	public static final short TYPE_17 = 0x0011;

	public static final short TYPE_18 = 0x0012;

	public static final short TYPE_19 = 0x0013;
	public static final short TYPE_20 = 0x0014;
	public static final short TYPE_21 = 0x0015;
	public static final short TYPE_257 = 0x0101;
	public static final short TYPE_258 = 0x0102;
	public static final short TYPE_259 = 0x0103;
	public static final short TYPE_260 = 0x0104;
	public static final short TYPE_261 = 0x0105;
	public static final short TYPE_262 = 0x0106;
	public static final short TYPE_263 = 0x0107;
	public static final short TYPE_264 = 0x0108;
	public static final short TYPE_265 = 0x0109;
	public static final short TYPE_266 = 0x010A;
	public static final short TYPE_267 = 0x010B;

	public static final short TYPE_268 = 0x010C;

	public static final short TYPE_271 = 0x010F;

	public static final short TYPE_270 = 0x010E;

	public static final short TYPE_269 = 0x010D;

	public static final short TYPE_272 = 0x0110;
	public static final short TYPE_273 = 0x0111;
	public static final short TYPE_513 = 0x0201;
	public static final short TYPE_514 = 0x0202;

	public static final short TYPE_515 = 0x0203;
	public static final short TYPE_516 = 0x0204;
	public static final short TYPE_517 = 0x0205;
	public static final short TYPE_518 = 0x0206;
	public static final short TYPE_520 = 0x0208;

	public static final short TYPE_519 = 0x0207;

	public static final short TYPE_521 = 0x0209;

	public static final short TYPE_522 = 0x020A;

	public static final short TYPE_523 = 0x020B;

	public static final short TYPE_524 = 0x020C;

	public static final short TYPE_769 = 0x0301;
	public static final short TYPE_772 = 0x0304;

	public static final short TYPE_770 = 0x0302;
	public static final short TYPE_773 = 0x0305;

	public static final short TYPE_771 = 0x0303;

	public static final short TYPE_774 = 0x0306;
	public static final short TYPE_775 = 0x0307;
	public static final short TYPE_776 = 0x0308;

	public static final short TYPE_849 = 0x0351;
	public static final short TYPE_850 = 0x0352;
	public static final short TYPE_851 = 0x0353;
	public static final short TYPE_801 = 0x0321;
	public static final short TYPE_802 = 0x0322;
	public static final short TYPE_803 = 0x0323;
	public static final short TYPE_804 = 0x0324;

	public static final short TYPE_818 = 0x0332;
	public static final short TYPE_819 = 0x0333;

	public static final short TYPE_817 = 0x0331;

	public static final short TYPE_1009 = 0x03F1;
	public static final short TYPE_1010 = 0x03F2;
	public static final short TYPE_1011 = 0x03F3;

	public static final short TYPE_1537 = 0x0601;

	public static final short TYPE_1538 = 0x0602;
	public static final short TYPE_1539 = 0x0603;
	public static final short TYPE_1540 = 0x0604;
	public static final short TYPE_1541 = 0x0605;
	public static final short TYPE_1553 = 0x0611;
	public static final short TYPE_1554 = 0x0612;
	public static final short TYPE_1569 = 0x0621;
	public static final short TYPE_1570 = 0x0622;

	public static final short TYPE_1793 = 0x0701;
	public static final short TYPE_1794 = 0x0702;
	public static final short TYPE_1795 = 0x0703;
	public static final short TYPE_1796 = 0x0704;
	public static final short TYPE_1797 = 0x0705;
	public static final short TYPE_1809 = 0x0711;
	public static final short TYPE_1810 = 0x0712;
	public static final short TYPE_1811 = 0x0713;
	public static final short TYPE_1812 = 0x0714;
	public static final short TYPE_1813 = 0x0715;
	public static final short TYPE_1814 = 0x0716;
	public static final short TYPE_1815 = 0x0717;
	public static final short TYPE_1816 = 0x0718;
	public static final short TYPE_1817 = 0x0719;
	public static final short TYPE_1818 = 0x071A;
	public static final short TYPE_1825 = 0x0721;
	public static final short TYPE_2049 = 0x0801;
	public static final short TYPE_2050 = 0x0802;
	public static final short TYPE_2051 = 0x0803;
	public static final short TYPE_2052 = 0x0804;
	public static final short TYPE_2053 = 0x0805;
	public static final short TYPE_2054 = 0x0806;
	public static final short TYPE_2055 = 0x0807;
	public static final short TYPE_2056 = 0x0808;
	public static final short TYPE_2057 = 0x0809;

	public static final short TYPE_2065 = 0x0811;
	public static final short TYPE_2066 = 0x0812;
	public static final short TYPE_2071 = 0x0817;
	public static final short TYPE_2072 = 0x0818;
	public static final short TYPE_2067 = 0x0813;
	public static final short TYPE_2068 = 0x0814;

	public static final short TYPE_2069 = 0x0815;
	public static final short TYPE_2070 = 0x0816;

	public static final short TYPE_2073 = 0x0819;

	public static final short TYPE_32767 = 0x7FFF;

	public static final short TYPE_1282 = 0x0502;
	public static final short TYPE_1281 = 0x0501;
	public static final short TYPE_1283 = 0x0503;
	public static final short TYPE_1298 = 0x0512;
	public static final short TYPE_1297 = 0x0511;
	public static final short TYPE_1299 = 0x0513;

	public static final int VALUE_10 = 10;

	public static final int VALUE_1 = 1;

	/**
	 * Shared result objects built once in the static initializer with fixed error codes and
	 * messages.
	 */
	public static final ResultPacket RESULT_OK;

	public static final ResultPacket RESULT_SERVER_ERROR;

	public static final ResultPacket RESULT_UPLOAD_FAILED;

	public static final ResultPacket RESULT_NETWORK_ERROR;

	public static final int VALUE_0_ALT = 0;
	public static final int VALUE_1_ALT = 1;
	public static final int VALUE_2_ALT = 2;
	public static final int VALUE_3 = 3;
	public static final short VERSION_2_ALT = 2;
	public static final short CRYPT_NONE = 0;
	public static final int FLAG_ONE_ALT = 1;
	public static final int FLAG_ZERO = 0;
	public static final short TYPE_4607 = 0x11FF;
	public static final int VALUE_2_THIRD = 2;
	public static final int VALUE_4 = 4;
	public static final int VALUE_6 = 6;
	public static final int VALUE_2_FOURTH = 2;

	public static final short VERSION_2 = 2;
	public static final short NO_TYPE = -1;
	public static final short VALUE_8 = 8;
	public static final int HEADER_FIELD_SIZE_12 = 12;
	public static final int VALUE_11 = 11;
	public static final short VALUE_2_FIFTH = 2;
	/**
	 * Header bytes: 2 marker + 4 length + 2 version + 2 type + 1 compress + 1 crypt + 4 id + 4
	 * time = 20.
	 */
	public static final int HEADER_SIZE = 20;
	public static final short CRYPT_RSA = 1;
	public static final int SIZE_16 = 16;

	public static final int VALUE_256 = 256;

	public static final int VALUE_4_ALT = 4;

	public static final int VALUE_0 = 0;

	public static final int VALUE_2 = 2;
	public static final int SIZE_4 = 4;
	public static final int FLAG_ONE = 1;

	/**
	 * Starts at the current epoch time in seconds, so ids rarely repeat across app restarts;
	 * nextId increments it.
	 */
	public static int sequence = (int) (System.currentTimeMillis() / 1000);

	/**
	 * <p>
	 * 心跳包
	 */
	public static final ProtocolPacket HEARTBEAT_PACKET;

	private static long serverTime = 0;

	static {
		// Length 20 - 14 = 6, the size of the marker plus the length field; isHeartbeat recognizes
		// any packet whose length equals this.
		HEARTBEAT_PACKET = new ProtocolPacket(20 - 14);

		{
			ResultPacket.Builder _builder = new ResultPacket.Builder();
			_builder.ecode = 0;
			_builder.estr = "";
			RESULT_OK = _builder.build();
		}

		{
			ResultPacket.Builder _builder = new ResultPacket.Builder();
			_builder.ecode = -1;
			_builder.estr = "服务器返回错误报文";
			RESULT_SERVER_ERROR = _builder.build();
		}

		{
			ResultPacket.Builder _builder = new ResultPacket.Builder();
			_builder.ecode = 10001;
			_builder.estr = "上传图片文件失败";
			RESULT_UPLOAD_FAILED = _builder.build();
		}

		{
			ResultPacket.Builder _builder = new ResultPacket.Builder();
			_builder.ecode = 15;
			_builder.estr = "网络异常";
			RESULT_NETWORK_ERROR = _builder.build();
		}
	}

	/**
	 * Total packet size in bytes, header plus current body, as written to the header length field.
	 */
	private int length = 0;
	private short type = NO_TYPE;

	private byte compress = 0;

	private byte crypt = 0;
	private int id = 0;
	private long time = 0;

	private byte[] body = null;
	/**
	 * Number of bytes of this packet already read by readFrom or written by writeTo; 0 means no
	 * transfer is in progress.
	 */
	private int progress = 0;

	public ProtocolPacket() {
		this.length = 0;
		this.type = NO_TYPE;
		this.compress = 0;
		this.crypt = 0;
		this.id = -1;
		this.body = null;
		this.progress = 0;
	}

	public ProtocolPacket(int length) {
		this.length = length;
		this.type = NO_TYPE;
		this.compress = 0;
		this.crypt = 0;
		this.id = -1;
		this.body = null;
		this.progress = 0;
	}

	public static final long loadServerTime(final Context context) {
		// 0 means not yet loaded, so the stored value is fetched from SessionDAO once and then
		// kept in memory.
		if (serverTime == 0) {
			serverTime = SessionDAO.getAccessTime(context);
		}
		return serverTime;
	}

	/**
	 * <p>
	 * 用给定的消息和类型创建数据包，封包首先被创建，随后用消息的序列化方式创建对象的字节流作为数据包的报文
	 * </p>
	 * 
	 * @param type
	 * @param message
	 *            Wire对象
	 */
	public static ProtocolPacket createFromMessage(short type, Message message) {
		// The no-arg constructor sets length to 0; setHeader fills in the real length after the
		// body is set.
		ProtocolPacket packet = new ProtocolPacket();

		packet.body = message.toByteArray();
		setHeader(packet, type, nextId());

		return packet;
	}

	/**
	 * <p>
	 * 用给定的字节数组和类型创建数据包，封包首先被创建，随后用该数据包用给定的字节流作为数据包的报文
	 * </p>
	 * 
	 * @param type
	 * @param body
	 *            指定的报文内容
	 * @return
	 */
	public static ProtocolPacket createFromBytes(short type, byte[] body) {
		ProtocolPacket packet = new ProtocolPacket();

		packet.body = body;
		// Like createFromMessage, but the caller's array is used as the body directly.
		setHeader(packet, type, nextId());

		return packet;
	}

	/**
	 * <p>
	 * 用给定的字节流解析为一个数据包
	 * </p>
	 * 
	 * @param bytes
	 *            被解析的字节流
	 * @return 解析完成的数据包或 null
	 */
	public static ProtocolPacket parse(byte[] bytes) throws PacketException {
		// Accepts only one complete packet: if the marker does not match or the length field
		// differs from the array length, null is returned instead of a packet.
		ProtocolPacket packet = null;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
					bytes));

			short code = in.readShort();
			if (code == TYPE_4607) {
				int len = in.readInt();
				if (len == bytes.length) {
					packet = new ProtocolPacket();
					// 数据包版本，此处不使用
					@SuppressWarnings("unused")
					short version = in.readShort();
					packet.type = in.readShort();
					packet.compress = in.readByte();
					packet.crypt = in.readByte();
					packet.id = in.readInt();
					// The time field is read as an unsigned 32-bit value, so a stored 0xFFFFFFFF
					// becomes 4294967295 instead of -1.
					packet.time = in.readInt() & 0xFFFFFFFFL;

					// 报文长度应该等于len - 20
					packet.body = new byte[len - 20];
					in.read(packet.body);

					// Decompresses and decrypts in place and recomputes length from the decoded
					// body.
					packet.unpackBody();
				}
			}
		} catch (IOException e) {
			Logger.error("yq", "fail to parse packet", e);

			throw new PacketException("Fail to decrypt body of packet", e);
		}
		return packet;
	}

	public static ResultPacket newErrorResult(String estr) {
		ResultPacket.Builder build = new ResultPacket.Builder();
		build.ecode = 1;
		build.estr = estr;

		return build.build();
	}

	/**
	 * A value of 0 is replaced by the current time in seconds; the stored time only moves forward,
	 * so a value not greater than the cache is ignored and the database is not touched.
	 */
	public static final void saveServerTime(long serverSessionTime,
			final Context context) {
		if (0 == serverSessionTime) {
			serverSessionTime = TimeUtils.getCurrentTime() / 1000;
		}

		if (serverSessionTime > serverTime) {
			SessionDAO.updateAccessTime(serverSessionTime, context);
			serverTime = serverSessionTime;
		}
	}

	/**
	 * <p>
	 * 为给定的数据包设置头部信息
	 * </p>
	 * 
	 * @param packet
	 *            指定的数据包
	 * @param type
	 *            指定的类型
	 * @param packetId
	 *            数据包编号
	 */
	private static void setHeader(ProtocolPacket packet, short type, int packetId) {
		// Length must be set after the body, so every factory assigns body before calling this.
		packet.length = packet.body.length + 20;

		packet.type = type;
		packet.id = packetId;
	}

	/**
	 * <p>
	 * 获取新的编号
	 * </p>
	 * 
	 * @return 编号
	 */
	public static int nextId() {
		// Wraps on overflow: incrementing Integer.MAX_VALUE gives a negative value, so the
		// sequence restarts at 1 and ids stay positive.
		int id = ++sequence;
		if (id < 0) {
			sequence = 1;
			id = sequence;
		}

		return id;
	}

	/**
	 * Reverses encodeBody in the opposite order: decompression first, then RSA decryption, because
	 * sending encrypts before compressing. Any failure becomes a PacketException.
	 */
	private void unpackBody() throws PacketException {
		if (compress == 1) {
			try {
				GZIPInputStream gunzip = new GZIPInputStream(
						new ByteArrayInputStream(body));

				ByteArrayOutputStream out = new ByteArrayOutputStream();

				IOUtils.copy(gunzip, out);

				body = out.toByteArray();

				out.close();
				gunzip.close();
				// Cleared so the packet now describes a plain body.
				compress = 0;
			} catch (IOException e) {
				throw new PacketException("fail to uncompress packet", e);
			}
		}

		if (crypt == 1) {
			if (KeyUtil.rsa == null) {
				throw new PacketException("Object of RSAEncrypt is null");
			}
			try {
				body = KeyUtil.rsa.decrypt(body);
			} catch (Exception e) {
				throw new PacketException("Fail to decrypt body of packet");
			}
		}

		// Keeps length consistent with the decoded body, so getLength no longer matches the size
		// on the wire.
		length = body.length + HEADER_SIZE;
	}

	/**
	 * Encryption runs before compression, and both change length, which is why writeTo calls this
	 * before writing the header. The crypt and compress flags keep a repeated call from encoding
	 * the body twice.
	 */
	private void encodeBody() {
		if (type == TYPE_259 && crypt != 1) {
			encryptBody();
		}
		if (compress != 1) {
			compressBody();
		}
	}

	/**
	 * Returns false without changing the body when no RSA key object is loaded or encryption
	 * throws, so the packet is sent unencrypted with crypt still 0.
	 */
	private boolean encryptBody() {
		if (KeyUtil.rsa != null) {
			try {
				body = KeyUtil.rsa.encrypt(body);
				crypt = 1;
				length = body.length + HEADER_SIZE;
				return true;
			} catch (Exception e) {
				Logger.error("yq", "Error while encrypt(rsa) packet", e);
			}
		}

		return false;
	}

	/**
	 * <p>
	 * 压缩当前数据包的报文，该方法动态修改数据包的body字节数组。
	 * </p>
	 * 
	 * @return 压缩后的报文长度
	 */
	private int compressBody() {
		if (body == null) {
			return 0;
		}

		// Bodies under 256 bytes are sent uncompressed.
		if (body.length >= VALUE_256) {
			try {

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream gzip;

				gzip = new GZIPOutputStream(out);
				gzip.write(body);
				gzip.finish();

				byte[] compressed = out.toByteArray();

				out.close();
				gzip.close();

				// 压缩结果至少比原报文短16字节才使用
				if (compressed.length <= (body.length - SIZE_16)) {
					body = compressed;
					compress = 1;
					length = body.length + HEADER_SIZE;
				} else {
					Logger.debug("yq",
							"Packet -> compressPacket, compressed body become more long, why?");
				}
			} catch (IOException e) {
				Logger.error("yq", "Error while compressing body", e);
			}
		}
		// A null body returns 0 above; otherwise this is the length of whichever body is now kept.
		return body.length;
	}

	/**
	 * <p>
	 * 获取数据包的大小
	 * </p>
	 * 
	 * @return 将该数据包序列号为非解析的数据流时的大小
	 */
	public int getLength() {
		return length;
	}

	/**
	 * <p>
	 * 设置数据包的时间戳
	 * </p>
	 * 
	 * @param time
	 *            时间戳
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * <p>
	 * 从一个有Byte流的Buffer中读入报文数据
	 * </p>
	 * 
	 * @param buffer
	 *            给定的Buffer
	 * @return 如果完整地读入一个包的数据返回true，否则返回false
	 * @throws PacketException
	 *             读取数据时的错误
	 */
	public boolean readFrom(ByteBuffer buffer) throws PacketException {

		// A header is parsed only when no packet is in progress; later calls go straight to
		// copying body bytes.
		if (progress < HEADER_SIZE) {
			// Marks the start so that a header split across reads can be rewound and read again
			// once more bytes arrive.
			buffer.mark();

			// Nothing has been consumed yet, so returning without reset leaves the buffer position
			// unchanged.
			if (buffer.remaining() < 6) {
				return false;
			}

			short magic = buffer.getShort();
			if (magic != TYPE_4607)
				throw new PacketException();

			length = buffer.getInt();

			// A heartbeat has no further fields; progress stays 0 so the next call starts a new
			// header.
			if (isHeartbeat()) {
				return true;
			}

			if (length < HEADER_SIZE) {
				throw new PacketException();
			}

			// Six bytes were already consumed; without enough for the other 14 the position is
			// rewound to the mark.
			if (buffer.remaining() < HEADER_SIZE - 6) {
				buffer.reset();
				return false;
			}

			@SuppressWarnings("unused")
			short version = buffer.getShort();
			type = buffer.getShort();
			compress = buffer.get();
			crypt = buffer.get();
			id = buffer.getInt();
			time = buffer.getInt() & 0xFFFFFFFFL; // 按无符号32位读取
			body = new byte[length - HEADER_SIZE];
			progress = HEADER_SIZE;
		}

		// Example: a 100-byte packet arriving as 60 then 50 bytes reads the header and 40 body
		// bytes first (progress 60, returns false), then copies the last 40 and returns true,
		// leaving 10 bytes in the buffer for the next packet.
		int remaining = buffer.remaining();
		int packetProgressRemaining = length - progress;

		buffer.get(body, progress - HEADER_SIZE,
				Math.min(remaining, packetProgressRemaining));
		progress += Math.min(remaining, packetProgressRemaining);

		if (remaining >= packetProgressRemaining) {
			// Reset before decoding so the object can receive another packet.
			progress = 0;
			unpackBody();
			Logger.error("yq", "read a packet, " + this);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <p>
	 * 获取数据包的类型
	 * </p>
	 * 
	 * @return 返回数据包的类型，可以和类（静态）中的类型常量相比较
	 */
	public int getType() {
		return type;
	}

	/**
	 * <p>
	 * 将数据包中的数据复制到一个Buffer中
	 * </p>
	 * 
	 * @param buffer
	 *            给定的Buffer
	 * @return 如果该Buffer足够不足以容纳该数据包，将只复制一部分数据，返回false，否则复制数据并返回true
	 */
	public boolean writeTo(ByteBuffer buffer) {
		// 加密或压缩包体
		if (progress == 0) {
			// Runs only before any bytes are written, so the header written below carries the
			// encoded length and flags.
			encodeBody();
		}

		int remaining = buffer.remaining();
		if (progress < HEADER_SIZE) {
			// Heartbeats write just the marker and length and leave progress at 0.
			if (isHeartbeat()) {
				if (remaining >= 6) {
					buffer.putShort(TYPE_4607);
					buffer.putInt(length);

					return true;
				} else {
					return false;
				}
			} else {
				// The header is written all at once or not at all; with fewer than 20 bytes of
				// room nothing is written and the call returns false to be retried.
				if (remaining >= HEADER_SIZE) {
					// Stamps the send time in seconds; the cast keeps only the low 32 bits.
					updateTime();
					buffer.putShort(TYPE_4607);
					buffer.putInt(length);
					buffer.putShort(VERSION_2);
					buffer.putShort(type);
					buffer.put(compress);
					buffer.put(crypt);
					buffer.putInt(id);
					buffer.putInt((int) time);

					progress = HEADER_SIZE;
					remaining -= HEADER_SIZE;
				} else {
					return false;
				}
			}
		}

		// Copies as much of the body as fits; for a 20-byte header and 100-byte body with 50 bytes
		// of room, 30 body bytes go now and the rest on later calls.
		if (remaining > 0) {
			int packetProgressRemaining = length - progress;
			buffer.put(body, progress - HEADER_SIZE,
					Math.min(packetProgressRemaining, remaining));
			progress += Math.min(packetProgressRemaining, remaining);
		}

		if (length == progress) {
			Logger.error("yq", "Packet -> write, writed a packet, "
					+ this);
		}

		// A completed write leaves progress equal to length, so a second writeTo on the same
		// object skips encoding and the header and writes nothing.
		return length == progress;
	}

	/**
	 * <p>
	 * 获取是否压缩的标志
	 * </p>
	 * 
	 * @return 0:表示未压缩 1:表示压缩
	 */
	public byte getCompress() {
		return compress;
	}

	/**
	 * <p>
	 * 获取是否加密的标志
	 * </p>
	 * 
	 * @return 0：表示未加密 1：表示加密
	 */
	public byte getCrypt() {
		return crypt;
	}

	/**
	 * <p>
	 * 获取数据包的序号
	 * </p>
	 * 
	 * @return 数据包编号
	 */
	public int getId() {
		return id;
	}

	/**
	 * <p>
	 * 获取时间戳
	 * </p>
	 * 
	 * @return 数据包时间戳
	 */
	public long getTime() {
		return time;
	}

	/**
	 * <p>
	 * 使用当前的时间更新数据包的时间戳
	 * </p>
	 * 
	 * @return 更新后的时间
	 */
	public long updateTime() {
		time = System.currentTimeMillis() / 1000;
		return time;
	}

	/**
	 * <p>
	 * 获取原始字节流
	 * </p>
	 * 
	 * @return 原始字节流
	 */
	public byte[] getBody() {
		return body;
	}

	/**
	 * <p>
	 * 该数据包是否是空数据包
	 * </p>
	 * 
	 * @return 如果是空数据包返回true，否则false
	 */
	boolean isHeartbeat() {
		// Any packet whose length is 6 counts as a heartbeat, whatever its type.
		return length == HEARTBEAT_PACKET.length;
	}

	/**
	 * Serializes the current body and flags without encoding them, computing the length field from
	 * the body rather than the length field. Returns null if writing fails.
	 */
	public byte[] toBytes() {
		byte[] bytes;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			int packetLen = body.length + HEADER_SIZE;
			dos.writeShort(TYPE_4607);
			dos.writeInt(packetLen);
			dos.writeShort(VERSION_2);
			dos.writeShort(type);
			dos.write(compress);
			dos.write(crypt);
			dos.writeInt(id);
			dos.writeInt((int) time);

			dos.write(body);

			dos.flush();

			bytes = baos.toByteArray();
			dos.close();
		} catch (IOException e) {
			Logger.error("yq",
					"Error while serialize packet to byte array, " + this, e);
			bytes = null;
		}
		return bytes;

	}

	public ResultPacket parseResult() throws PacketException {
		// Checked only when Java assertions are enabled; otherwise any packet type is parsed.
		assert type == TYPE_17;
		ResultPacket result;
		try {
			// Decodes the body as a Wire ResultPacket; a decoding IOException is wrapped in
			// PacketException.
			result = ObjectTypeMapper.WIRE.parseFrom(body,
					ResultPacket.class);
		} catch (IOException e) {
			throw new PacketException(e);
		}

		return result;
	}

	/**
	 * Multi-line debug text with every header field and the body as lowercase hex, or "null" when
	 * there is no body.
	 */
	public String dump() {
		StringBuilder sb = new StringBuilder();
		sb.append("code:").append(String.format("0x%04X", TYPE_4607))
				.append(", len:").append(length).append(", ver:")
				.append(VERSION_2).append(", type:").append(type)
				.append(", compress:").append(compress).append(", crypt:")
				.append(crypt).append(", id:").append(id).append(", tm:")
				.append(time).append("\nbody:");

		if (body != null) {
			for (byte b : body) {
				sb.append(String.format("%02x", b));
			}
		} else {
			sb.append("null");
		}

		sb.append("\n");

		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Short form for logs: type in hex, id and length only.
		sb.append("TYPE: 0x").append(Integer.toHexString(type)).append(" ID: ")
				.append(id).append(" LENGTH: ").append(length);

		return sb.toString();
	}

}
