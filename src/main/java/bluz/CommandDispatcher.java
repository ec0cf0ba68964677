/*
 * Turns method calls into numbered commands sent through a CommandTransport, and routes the
 * replies that the transport reports back through onCommand to listeners held in fields. Most
 * request methods store a listener first and then send a command code, so the listener is in place
 * when the reply comes. In onCommand, codes 16642, 16643 and 16690 are handled at once on the
 * calling thread; every other code is posted to a Handler and decoded in handleMessage. List
 * replies are cut into fixed-size entries. Some listeners are cleared after one reply, while
 * others stay registered.
 */
package bluz;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.actions.ibluz.factory.IBluzIO;

import java.util.ArrayList;

/**
 * Registers itself with its own transport as the ClientListener, so every reply from the device
 * comes back through onCommand.
 */
public class CommandDispatcher implements ClientListener
{
    /**路由命令处理*/
    private CommandTransport commandTransport = null;
    /**
     * Stays -1 until a 16642 reply arrives while a support listener is set. Index-list replies
     * read before that are sized with -1.
     */
    private int              featureCount     = -1;
    /**
     * Created by initHandler; it stays null for the short time between starting the transport and
     * the end of the constructor.
     */
    private Handler          handler          = null;

    public CommandDispatcher(IBluzIO bluzIO)
    {
        // The transport is started and the listener is set before the handler exists, so a
        // handler-bound reply that arrives in between is logged and dropped in onCommand.
        commandTransport = new CommandTransport(bluzIO);
        commandTransport.start();
        commandTransport.setListener(this);
        // new Handler() binds to the Looper of the constructing thread, so the constructor must
        // run on a thread that has one.
        initHandler();
    }

    /**发送消息*/
    private void sendIntPair(int command,int value)
    {
        // Integer.MIN_VALUE marks the unused second argument; the other helpers use it in the same
        // way for any missing argument.
        sendRaw(command, value, Integer.MIN_VALUE, null);
    }

    private void sendIntTriple(int command,int arg1,int arg2)
    {
        sendRaw(command, arg1, arg2, null);
    }

    private void sendIntPairData(int command,int value,byte[] data)
    {
        sendRaw(command, value, Integer.MIN_VALUE, data);
    }

    private void sendCodeData(int command,byte[] data)
    {
        sendRaw(command, Integer.MIN_VALUE, Integer.MIN_VALUE, data);
    }

    /**
     * Every send helper and most public methods funnel through here. Only sendBytes reaches the
     * transport by another path.
     */
    private void sendRaw(int command,int arg1,int arg2,byte[] data)
    {
        commandTransport.send(command, arg1, arg2, data);
    }

    /*
     * Private Methods
     * */

    /**非主线程命令处理*/
    private void dispatchNonMainThread(int command,int arg1,int arg2,byte[] data)
    {
        // Runs on whatever thread calls onCommand, not on the handler thread.
        switch (command)
        {
            case 16642:
                Log.i("BluzClient", "Ans_SUPPORT_FEATURE :" + arg1);
                // featureCount is only stored when a listener is set, so without one the reply is
                // dropped and the count stays -1. The listener is not cleared.
                if(null != supportListener)
                {
                    this.featureCount = arg1;
                    supportListener.onResult(command,arg1,arg2,data);
                }
                break;
            // Both codes are decoded the same way, as a folder list whose entry count is in arg1.
            case 16643:
            case 16690:
                Log.i("BluzClient","ANS_MUSIC_FOLDER :" + arg1);
                if(null != folderListener)
                {
                    ArrayList<FolderEntry> folders = new ArrayList<FolderEntry>();
                    int folderSize = FolderEntry.size();

                    // Stops at arg1 entries or at the first entry not wholly inside data,
                    // whichever comes first. With arg1 = 5, 16-byte entries and 40 bytes of data,
                    // i = 0 and i = 1 fit (16, 32), and i = 2 needs 48, so two folders are read.
                    for(int i = 0;i < arg1 && fitsEntry(data, i, folderSize);i++)
                    {
                        folders.add(new FolderEntry(data, i
                            * FolderEntry.size()));
                    }
                    folderListener.onFolders(folders);
                    // Cleared so that one request yields one callback; a second folder reply
                    // without a new request is ignored.
                    folderListener = null;
                }
                break;
            default:
                Log.w("BluzClient",
                    "invalid command in non main thread:"
                        + command);
                break;
        }
    }

    /**第 index 个长度为 size 的条目是否完整落在 data 之内*/
    private static boolean fitsEntry(byte[] data, int index, int size)
    {
        // The long cast keeps (index + 1) * size from wrapping past Integer.MAX_VALUE. Null data
        // gives false, so a null payload produces an empty list.
        return data != null && (long) (index + 1) * size <= data.length;
    }

    /**请求数据，只发送命令可以理解为请求是哪个*/
    private void sendCode(int command)
    {
        sendRaw(command, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    }

    /**是否交给 Handler 在主线程处理*/
    private boolean isHandlerCommand(int command)
    {
        // Must list exactly the codes that dispatchNonMainThread handles; any other code goes to
        // the handler and its default branch.
        return command != 16643
                && command != 16690
                && command != 16642;
    }

    /*
     * Events
     * */

    /**命令接收*/
    @SuppressLint("HandlerLeak")
    private void initHandler()
    {
        this.handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                byte[] data = (byte[]) msg.obj;
                // Frame messages, code 16640, are not logged here.
                if (msg.what != 16640)
                {
                    Log.v("BluzClient", "msg what:" + msg.what);
                }

                switch (msg.what)
                {
                    case 16656:
                        // One-shot: the listener is cleared after the first info reply, so
                        // setInfoListener must be called again for the next one.
                        if (infoListener != null)
                        {
                            InfoResponse response = new InfoResponse(data, 0);
                            infoListener.onInfo(response);
                            infoListener = null;
                        }
                        break;
                    case 16657:
                        if (handshakeListener != null)
                        {
                            handshakeListener.onHandshake(msg.arg1,data);
                            handshakeListener = null;
                        }
                        break;
                    case 16640:
                        if (frameListener != null)
                        {
                            // The header is always parsed from offset 0, so a frame message must
                            // carry data.
                            FrameHeader header=new FrameHeader(data, 0);
                            TimeFrame timeFrame = null;
                            PlayFrame playFrame = null;
                            MediaFrame mediaFrame = null;
                            StatusFrame statusFrame = null;
                            GenericFrame generic = null;

                            // 帧头之后的内容按帧类型解析
                            if (data.length > FrameHeader.size())
                            {
                                int cursor = FrameHeader.size();
                                // At most one body object is built. Types 13 and 21 both become a
                                // MediaFrame, and any unlisted type becomes a GenericFrame.
                                switch (header.type)
                                {
                                    case 3:
                                        timeFrame=new TimeFrame(data,cursor);
                                        break;
                                    case 4:
                                        playFrame=new PlayFrame(data,cursor);
                                        break;
                                    case 5:
                                        statusFrame=new StatusFrame(data,cursor);
                                        break;
                                    case 13:
                                    case 21:
                                        mediaFrame=new MediaFrame(data,cursor);
                                        break;
                                    default:
                                        generic = new GenericFrame(data,cursor);
                                        break;
                                }
                            }
                            // The frame listener is not cleared, so it keeps receiving every frame
                            // until it is replaced.
                            frameListener.onFrame(header, generic, playFrame,timeFrame,mediaFrame,statusFrame);
                        }
                        break;
                    case 16658:
                        if (indexListener != null)
                        {
                            ArrayList<IndexEntry> entries = new ArrayList<IndexEntry>();
                            // The entry size depends on featureCount, so a support-feature reply
                            // received before this changes how the bytes are cut.
                            int entrySize = IndexEntry.size(featureCount);
                            for (int i = 0; i < msg.arg1 && fitsEntry(data, i, entrySize); i++)
                            {
                                int offset = i
                                    * entrySize;
                                entries.add(new IndexEntry(data, offset, featureCount));
                            }
                            indexListener.onIndexList(entries);
                        }
                        break;
                    case 16659:
                        if (counterListener != null)
                        {
                            CounterValue value = new CounterValue(msg.arg1, data);
                            counterListener.onCounter(value);
                        }
                        break;
                    case 16660:
                        if (trackListener != null)
                        {
                            ArrayList<TrackEntry> entries = new ArrayList<TrackEntry>();

                            int trackSize = TrackEntry.size();
                            // The track count is read from arg2, not arg1.
                            for (int i = 0; i < msg.arg2 && fitsEntry(data, i, trackSize); i++)
                            {
                                entries.add(new TrackEntry(data, i
                                    * TrackEntry.size()));
                            }

                            trackListener.onTracks(entries);
                        }
                        break;
                    case 16672:
                        if (fileListener != null)
                        {
                            ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
                            // The count comes from data length alone; bytes left over after the
                            // last whole entry are ignored.
                            for (int i = 0; i + FileEntry.size() <= data.length; i += FileEntry.size())
                            {
                                entries.add(new FileEntry(data, i));
                            }
                            fileListener.onFiles(entries);
                            fileListener = null;
                        }
                        break;
                    case 16688:
                        if (nameListener != null)
                        {
                            ArrayList<DeviceRecord> books = new ArrayList<DeviceRecord>();
                            // The same length-based cut as the file list, but null data yields an
                            // empty list.
                            for (int offset = 0; data != null && offset + DeviceRecord.size() <= data.length; offset += DeviceRecord
                                .size())
                            {
                                books.add(new DeviceRecord(data, offset));
                            }
                            nameListener.onNames(books);
                            nameListener = null;
                        }
                        break;
                    case 16689:
                        if (contactListener != null)
                        {
                            ArrayList<ContactRecord> contacts = new ArrayList<ContactRecord>();
                            int contactSize = ContactRecord.size();
                            // The count comes from arg1 and is capped by the whole records that
                            // fit in data, as in the folder case.
                            for (int i = 0; i < msg.arg1 && fitsEntry(data, i, contactSize); i++)
                            {
                                contacts.add(new ContactRecord(data, i
                                    * ContactRecord.size()));
                            }
                            contactListener.onContacts(contacts);
                            contactListener = null;
                        }
                        break;
                    case 16691:
                        if (callLogListener != null)
                        {
                            DeviceStatus stat = new DeviceStatus(data, 0);
                            callLogListener.onDeviceStatus(stat);
                            callLogListener = null;
                        }
                        break;
                    default:
                        // Any unlisted code goes to both custom listeners when they are set, and
                        // neither is cleared.
                        if(null != customInfoListener)
                        {
                            Log.i("BluzClient","OnCustomInfoListener");
                            customInfoListener.onResult(msg.what,msg.arg1,msg.arg2,data);
                        }
                        if(null != customDataListener)
                        {
                            Log.v("BluzClient","handle custom data"+msg.what);
                            customDataListener.onCustomData(CustomMessage.of(msg.what,msg.arg1,msg.arg2,data));
                        }

                        break;
                }
            }
        };
    }

    public void sendRequest()
    {
        sendCode(17170);
    }

    /**
     * Maps the listed modes to fixed codes. Any other mode uses its low byte plus 20480, so mode 6
     * gives 20486 and mode 0x106 gives 20486 too. A zero code is never sent, because every branch
     * assigns one.
     */
    public void setPlayMode(int mode)
    {
        int code =0;
        switch (mode)
        {
            case 0:
                code =20490;
                break;
            case 1:
                code =20495;
                break;
            case 2:
                code =20496;
                break;
            case 3:
                code =20492;
                break;
            case 4:
                code =20493;
                break;
            case 5:
                code =20501;
                break;
            case 8:
                code =20494;
                break;
            case 9:
                code =20498;
                break;
            case 10:
                code =20497;
                break;
            case 13:
                code =20499;
                break;
            case 21:
                code =20500;
                break;
            default:
                // 其余模式按低字节偏移到 0x5000 之后
                code =(mode&0xff)+20480;
                break;
        }
        sendCode(code);
    }

    /**发送用户命令
     * @param command 发送命令类型
     * @param arg1 命令参数1
     * @param arg2 命令参数2
     * @param data 发送数据*/
    public void sendCustom(int command, int arg1, int arg2, byte[] data)
    {
        // Passes every argument through unchanged, so the caller must supply Integer.MIN_VALUE for
        // any unused one.
        sendRaw(command, arg1, arg2, data);
    }

    public void requestIndexList(int arg1, int arg2,
        IndexListener listener)
    {
        // Only one index request can be pending; a later call replaces this listener before its
        // own reply arrives.
        this.indexListener = listener;
        sendIntTriple(20754, arg1, arg2);
    }

    /**
     * One listener per reply kind. Setting a new one drops the previous one without notice, even
     * while a reply is still pending.
     */
    private FileEntryListener  fileListener    = null;
    private NameListener       nameListener    = null;
    private ContactListener    contactListener = null;
    private CallLogListener    callLogListener = null;
    private FolderListener     folderListener  = null;
    private FrameListener      frameListener   = null;
    private InfoListener       infoListener    = null;
    private HandshakeListener  handshakeListener = null;
    private IndexListener      indexListener   = null;
    private CounterListener    counterListener = null;
    private TrackListener      trackListener   = null;
    private ResultListener customInfoListener = null;
    private ResultListener supportListener = null;
    private CustomDataListener customDataListener = null;

    public void requestTrackList(int trackIndex, int trackCount,
        TrackListener listener)
    {
        this.trackListener = listener;
        sendIntTriple(20756,trackIndex, trackCount);
    }

    public void sendDeviceRecord(int fg, boolean addOrDelete,
        DeviceRecord rec)
    {
        // fg becomes arg1 and the add/delete flag becomes 1 or 0 in arg2; a null record sends no
        // data.
        sendRaw(21296, fg, addOrDelete ? 1
            : 0, rec == null ? null : rec.toBytes());
    }

    public void sendDeviceStatus(DeviceStatus stat)
    {
        // stat must not be null, because its bytes are taken before sending.
        sendRaw(21298, 0, 0, stat.toBytes());
    }

    public void sendConfig(ConfigRequest req)
    {
        // Command 21248 is shared: arg1 0 is config here, 1 repeat mode, 2 sound effect, 3 volume
        // and 4 mode request.
        sendIntPairData(21248, 0, req.getPayload());
    }

    public void sendModeRequest(ModeRequest req)
    {
        sendRaw(21248, 4, 0, req.getPayload());
    }

    public void sendVolume(VolumeRequest req)
    {
        sendIntPairData(21248, 3, req.getPayload());
    }

    public void requestNameList(NameListener listener)
    {
        this.nameListener = listener;
        sendCode(20784);
    }

    public void setCustomDataListener(
        CustomDataListener customDataListener)
    {
        this.customDataListener = customDataListener;
    }

    /**
     * The 16642 reply is handled in dispatchNonMainThread, where it also sets featureCount.
     */
    public void requestSupportFeature(ResultListener listener) {
        this.supportListener = listener;
        Log.i("BluzClient", "send QUE_SUPPORT_FEATURE");
        sendCode(20738);
    }

    public void requestFolderList(FolderListener listener)
    {
        // Shares folderListener with requestFolderDetails, so whichever was called last receives
        // the next 16643 or 16690 reply.
        this.folderListener = listener;
        sendCode(20739);
    }


    /**
     * The setter also sends request 20753, and the listener is cleared after one handshake reply.
     */
    public void setHandshakeListener(HandshakeListener listener)
    {
        handshakeListener = listener;
        sendCode(20753);
    }

    public void setInfoListener(InfoListener listener)
    {
        infoListener = listener;
        sendCode(20752);
    }

    public void requestFileList(FileEntryListener listener)
    {
        this.fileListener = listener;
        sendCode(20768);
    }

    /**
     * Unlike most setters here, the counter listener stays registered after its reply.
     */
    public void setCounterListener(CounterListener listener)
    {
        counterListener = listener;
        sendCode(20755);
    }

    public void requestContactList(ContactListener listener)
    {
        contactListener = listener;
        sendCode(20785);
    }

    public void requestCallLog(CallLogListener listener)
    {
        callLogListener = listener;
        sendCode(20787);
    }

    /**
     * The frame listener stays registered after each frame.
     */
    public void setFrameListener(FrameListener listener)
    {
        frameListener = listener;
        sendCode(20736);
    }


    public void setNotifyEnabled(boolean enable)
    {
        // Passed straight to the transport; nothing in this class reads the flag.
        this.commandTransport.setNotifyEnabled(enable);
    }

    public void sendBytes(byte[] data)
    {
        // Sends the bytes as they are, with no command code or arguments.
        this.commandTransport.sendRaw(data);
    }

    public void requestSystemState()
    {
        sendCode(17196);
    }

    public void setRepeatMode(int mode)
    {
        sendIntTriple(21248, 1, mode);
    }

    @Override
    public void onCommand(int command,int arg1, int arg2, byte[] data)
    {
        if (isHandlerCommand(command))
        {
            if (handler != null)
            {
                // The command goes into what, the arguments into arg1 and arg2, and the payload
                // into obj, which handleMessage casts back to byte[].
                Message message=handler.obtainMessage(command, arg1, arg2, data);
                handler.sendMessage(message);
            }
            else
            {
                Log.w("BluzClient", "Handler not ready yet");
            }
        }
        else
        {
            Log.i("BluzClient", "notify dealNonMainThread");
            dispatchNonMainThread(command, arg1, arg2, data);
        }
    }

    public void setCustomInfoListener(ResultListener listener)
    {
        this.customInfoListener = listener;
    }

    public void requestFolderDetails(FolderListener listener)
    {
        this.folderListener = listener;
        // 0xFFFFFFFF is -1 as an int, and it is sent as the only argument.
        sendIntPair(20786, 0xFFFFFFFF);
    }

    public void sendPayload(byte[] data)
    {
        sendCodeData(21266, data);
    }

    public void requestSystemReset()
    {
        sendCode(17197);
    }

    public void setEqMode(int value)
    {
        // Command 21250 takes a sub-selector in arg1: 0 here and 1 in setRepeatAll.
        sendIntTriple(21250, 0, value);
    }

    public void requestDeviceReset()
    {
        sendCode(17187);
    }

    public void setRepeatAll(int value)
    {
        sendIntTriple(21250, 1, value);
    }

    public void requestPowerOn()
    {
        sendCode(17188);
    }

    public void setSoundEffect(int value)
    {
        sendIntTriple(21248, 2, value);
    }

    public void requestStandby()
    {
        sendCode(17191);
    }

    public void sendRemote(int value)
    {
        sendIntPair(21297, value);
    }

    public void requestVersion()
    {
        // Sends arg1 0 with no data, while the second argument stays Integer.MIN_VALUE.
        sendIntPairData(21249, 0, null);
    }

    public void setDisplayMode(int value)
    {
        sendIntPair(21281, value);
    }

    public void requestPlay()
    {
        // Sends the same code as requestPlayToggle and requestPlayState.
        sendCode(17163);
    }

    public void setVolumeStep(int value)
    {
        sendIntPair(21280, value);
    }

    public void requestPause()
    {
        // Sends the same code as requestPauseToggle.
        sendCode(17164);
    }

    public void setBrightness(int value)
    {
        sendIntPair(21265, value);
    }

    public void requestNext()
    {
        sendCode(17165);
    }

    public void setTime(int value)
    {
        // Command 21264 with a fixed 0 in arg1 and the value in arg2.
        sendIntTriple(21264, 0, value);
    }

    public void requestPrevious()
    {
        sendCode(17166);
    }

    public void requestPlayToggle()
    {
        sendCode(17163);
    }

    public void requestPauseToggle()
    {
        sendCode(17164);
    }

    public void requestMute()
    {
        sendCode(17176);
    }

    public void requestPlayState()
    {
        sendCode(17163);
    }
}
