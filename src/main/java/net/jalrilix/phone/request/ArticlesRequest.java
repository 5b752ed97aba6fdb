/*
 * Turns a received article-list packet into a result Bundle for the caller. The constructor fixes
 * the outgoing packet type and the message type the result carries. fromBundle leaves packet
 * untouched, so the data comes from a packet set elsewhere, such as through withPacket.
 * onReceivedSuccess decodes the body as an ArticsPacket, converts each entry to a parcelable
 * Article scaled by the stored screen density, and writes result and error codes under the same
 * keys the other requests use.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ArticleEx;
import net.jalrilix.yactivity.protocol.ArticsPacket;

public class ArticlesRequest extends PacketWrapper {
	
	public ArticlesRequest() {
		packetType = 1794;
		result.putInt("key_message_type", 264);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket packet) {
		this.packet = packet;
		return this;
	}
	
	@Override
	public void onReceivedSuccess(Context context) {
		if (packet != null) {
			ArticsPacket p = null;
			// Stays -1 when parseFrom throws and becomes 0 only after a clean parse; the switch
			// below picks its outcome from this value.
			int errorCode = -1;
			try {
				p = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), ArticsPacket.class);
				errorCode = 0;

                Logger.error("yq", "ArticlesPacket -> processed: " + p.toString());
			} catch (final IOException e) {
				Logger.error("yq", "ArticlesPacket -> InvalidPacketException: " + e.getMessage());
			}
			
			// Written before the switch, so key_reload is set on both the success path and the
			// parse-failure path.
			result.putBoolean("key_reload", closed);

			switch (errorCode) {
			
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;

			case 0:
				result.putInt("key_result_code", 1);
				
				// the bundle needs the app's class loader to unmarshal the Article parcelables
				result.setClassLoader(Article.class.getClassLoader());
				// Density falls back to 2.0 when key_density was never stored; the same value is
				// passed to every Article conversion.
				final float density = PreferenceManager.getDefaultSharedPreferences(context).getFloat("key_density", 2.0f);
				//add Article obj
				if (p != null) {
					List<ArticleEx> articles = p.article;
					ArrayList<Article> artls = new ArrayList<Article>();
					if (articles != null) {
						for (ArticleEx art : articles){
							Article a = Article.fromArticleEx(art, density);
							// Articles that fromArticleEx turns into null are dropped, so key_data
							// can be shorter than the packet's list, or empty.
							if (a != null) {
								artls.add(a);
							}
						}
					}
					result.putParcelableArrayList("key_data", artls);
					Logger.error("yq", "ArticlesPacket -> processed: artls:" + artls.size());
				}
				
				break;

			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				break;

			}
		}
	}

}
