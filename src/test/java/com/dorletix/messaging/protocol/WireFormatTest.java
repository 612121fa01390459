/*
 * Round-trips IM protocol structs through Thrift's binary protocol. Each of the first two tests
 * builds a Request or a Response, turns it into bytes with TSerializer, and reads those bytes into
 * a fresh object with TDeserializer; both sides use the one shared factory. Each then checks that
 * the two objects are equal and which optional fields stay set or unset. The third test expects
 * TProtocolException when a Response that has only its type set is written.
 */
package com.dorletix.messaging.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorletix.messaging.protocol.channel.Authentication;
import com.dorletix.messaging.protocol.channel.AuthenticationOAuth;
import com.dorletix.messaging.protocol.channel.Request;
import com.dorletix.messaging.protocol.channel.Response;
import com.dorletix.messaging.protocol.channel.ResponseCode;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.Chat;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.messaging.protocol.im.PushData;
import com.dorletix.messaging.protocol.im.SyncChatList;
import com.dorletix.messaging.protocol.im.User;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.junit.Test;

/** The IM codec frames structs in TBinaryProtocol (the default of TSerializer/TDeserializer). */
public class WireFormatTest {

  /**
   * The serializer and the deserializer both use this factory, so the bytes are written and read
   * with the same framing.
   */
  private static final TBinaryProtocol.Factory BINARY = new TBinaryProtocol.Factory();

  private static byte[] write(org.apache.thrift.TBase<?, ?> struct) throws TException {
    // Builds a new serializer on each call, so every call returns its own byte array.
    return new TSerializer(BINARY).serialize(struct);
  }

  @Test
  public void loginRequestWithAuthenticationSurvivesTheWire() throws TException {
    Authentication auth = new Authentication();
    auth.oauth = new AuthenticationOAuth("open-1", "token-1");
    Request sent = new Request(Version.ONE, Type.LOGIN);
    sent.setDeviceType(DeviceType.ANDROID);
    sent.setAuthentication(auth);
    // A chat-list state of zero still counts as set, and the round trip must keep it set; the
    // unread state is never set, so its absence must survive as well.
    sent.setSync(new Sync().setImMessageState(7).setImChatListState(0));
    // The value is beyond the int range, so the test also checks that a value this large comes
    // back whole.
    sent.setUniqId(1234567890123L);

    Request got = new Request();
    new TDeserializer(BINARY).deserialize(got, write(sent));

    // Generated Thrift equals compares which fields are set as well as their values, so a field
    // that gains or loses its set flag in transit fails here.
    assertEquals(sent, got);
    assertEquals(Type.LOGIN, got.getType());
    assertEquals("open-1", got.getAuthentication().oauth.getUid());
    // Only oauth was assigned, so the visitor side must read back as null.
    assertNull(got.getAuthentication().visitor);
    assertTrue(got.getSync().isSetImChatListState());
    assertFalse(got.getSync().isSetImUnreadState());
    assertFalse(got.isSetMyuid());
  }

  @Test
  public void pushedChatListSurvivesTheWire() throws TException {
    SyncChatList list = new SyncChatList(5, 3, true);
    list.putToUsers(42L, new User(42L).setName("Ann"));
    Chat chat = new Chat(9L).setChatType(ChatType.GROUP);
    chat.addToMemberIds(42L);
    list.addToChats(chat);
    list.addToChatIds(9L);
    Response sent = new Response(Type.SYNC, ResponseCode.OK).setUniqId(77L);
    // Only the chat list is put in the push data, so chatUnread must stay unset after reading.
    sent.setImPushData(new PushData().setSyncChatList(list));

    Response got = new Response();
    new TDeserializer(BINARY).deserialize(got, write(sent));

    assertEquals(sent, got);
    assertEquals(77L, got.uniqId);
    assertTrue(got.isSetImPushData());
    assertFalse(got.getImPushData().isSetChatUnread());
    SyncChatList gotList = got.getImPushData().getSyncChatList();
    assertEquals("Ann", gotList.getUsers().get(42L).getName());
    assertEquals(ChatType.GROUP, gotList.getChats().get(0).chatType);
    assertEquals(Long.valueOf(42L), gotList.getChats().get(0).getMemberIds().get(0));
  }

  @Test(expected = TProtocolException.class)
  public void responseWithoutCodeIsRejected() throws TException {
    Response sent = new Response();
    sent.type = Type.SYNC;
    // Generated write checks the required fields before it emits anything, so the unset code makes
    // this throw.
    sent.write(new TBinaryProtocol(new org.apache.thrift.transport.TMemoryBuffer(64)));
  }
}
