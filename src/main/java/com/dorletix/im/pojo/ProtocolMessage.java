/*
 * Defines the message body that travels as JSON through the shared Gson instance and can also be
 * passed as a Parcelable or Serializable. The static helpers build a body from plain text or from
 * a ChatMessage and serialize it, and toTextMessage parses JSON back, returning null on failure.
 * The parcel constructor and writeToParcel must keep the same field order. The nested
 * MetadataEntity repeats the message type in its own parcelable form.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.corerest.util.GsonProvider;

import java.io.Serializable;

public class ProtocolMessage implements Parcelable,Serializable {

	/**
	 * Type code that toJSON gives to plain text bodies.
	 */
	public static final int Text = 1;

	private int type;
	private String text;
	private String uuid;
	private String url;
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public ProtocolMessage() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: type, text, uuid, url, content, then metadata.
	 * Changing one side alone shifts every later field.
	 */
	protected ProtocolMessage(Parcel in) {
		type = in.readInt();
		text = in.readString();
		uuid = in.readString();
		url = in.readString();
		content = in.readString();
		metadata = in.readParcelable(MetadataEntity.class.getClassLoader());
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The string leaves out metadata, so two bodies that differ only in msgType print alike.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ProtocolMessage{");
		sb.append("type=").append(type);
		sb.append(", text='").append(text).append('\'');
		sb.append(", uuid='").append(uuid).append('\'');
		sb.append(", url='").append(url).append('\'');
		sb.append(", content='").append(content).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Builds a body with only text and type Text set, so uuid, url, content and metadata stay null
	 * before Gson serializes it.
	 */
	public static String toJSON(String text) {
		ProtocolMessage protocolMessage = new ProtocolMessage();
		protocolMessage.setText(text);
		protocolMessage.setType(ProtocolMessage.Text);
		String json = GsonProvider.getInstance().getGson().toJson(protocolMessage, ProtocolMessage.class);
		return json;
	}

	public static String toJson(ChatMessage chatMessage) {
		ProtocolMessage protocolMessage = new ProtocolMessage();
		// The ChatMessage type is written both here and into the metadata msgType, so the two
		// always match in the output.
		protocolMessage.setType(chatMessage.type);
		MetadataEntity metadataEntity = new MetadataEntity();
		metadataEntity.setMsgType(chatMessage.type);
		protocolMessage.setMetadata(metadataEntity);
		protocolMessage.setText(chatMessage.getText());
		protocolMessage.setUuid(chatMessage.getUuid());
		if (chatMessage.getUrl() != null)
			protocolMessage.setUrl(chatMessage.getUrl());
		if (chatMessage.getContent() != null)
			protocolMessage.setContent(chatMessage.getContent());
		// A non-null alternate text replaces the text set above. For example, text "hi" with
		// alternate text "[image]" serializes the text as "[image]".
		if (chatMessage.getAlternateText() != null) {
			protocolMessage.setText(chatMessage.getAlternateText());
		}
		String json = GsonProvider.getInstance().getGson().toJson(protocolMessage, ProtocolMessage.class);
		return json;
	}

	/**
	 * Parses any ProtocolMessage JSON regardless of type. A JsonSyntaxException is printed and
	 * turned into null, and a null result from Gson also returns null, so callers must check for
	 * null.
	 */
	public static ProtocolMessage toTextMessage(String json) {
		ProtocolMessage protocolMessage = null;
		try {
			protocolMessage = GsonProvider.getInstance().getGson().fromJson(json, ProtocolMessage.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
		if (protocolMessage == null) {
			return null;
		}
		return protocolMessage;
	}

	private MetadataEntity metadata;

	public MetadataEntity getMetadata() {
		return metadata;
	}

	public void setMetadata(MetadataEntity metadata) {
		this.metadata = metadata;
	}

	/**
	 * Carries only msgType, and its parcel form is a single int read back in the protected
	 * constructor.
	 */
	public static class MetadataEntity implements Parcelable, Serializable {

		private int msgType;


		public MetadataEntity() {
		}

		protected MetadataEntity(Parcel in) {
			msgType = in.readInt();
		}


		public int getMsgType() {
			return msgType;
		}

		public void setMsgType(int msgType) {
			this.msgType = msgType;
		}


		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(msgType);
		}

		public static final Creator<MetadataEntity> CREATOR = new Creator<MetadataEntity>() {
			@Override
			public MetadataEntity createFromParcel(Parcel in) {
				return new MetadataEntity(in);
			}

			@Override
			public MetadataEntity[] newArray(int size) {
				return new MetadataEntity[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(text);
		dest.writeString(uuid);
		dest.writeString(url);
		dest.writeString(content);
		// Metadata is written last with its own writer and read back with MetadataEntity's class
		// loader; a null metadata round-trips as null.
		dest.writeParcelable(metadata, flags);
	}

	public static final Creator<ProtocolMessage> CREATOR = new Creator<ProtocolMessage>() {
		@Override
		public ProtocolMessage createFromParcel(Parcel in) {
			return new ProtocolMessage(in);
		}

		@Override
		public ProtocolMessage[] newArray(int size) {
			return new ProtocolMessage[size];
		}
	};
}
