/*
 * Reads the reply to an image signature request and starts the upload. fromBundle opens the local
 * image file and builds an ImageUploadRequest around the open stream. It keeps the stream, the
 * user id and the image type in fields. onReceivedSuccess later parses the packet body as an
 * ImageSigRepPacket and passes the request and the parsed reply to an upload task: image type 1
 * goes to UploadImageTask with the user id, any other type to UploadImageBundleTask with the
 * result bundle. fromBundle has to run before onReceivedSuccess, because onReceivedSuccess reads
 * the fields that fromBundle fills.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.socket.upload.ImageUploadRequest;
import net.jalrilix.phone.task.UploadImageBundleTask;
import net.jalrilix.phone.task.UploadImageTask;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ImageSigRepPacket;

/**
 * INFO: 处理服务器返回的图片处理签名包
 */
public class ImageSigRepHandler extends PacketWrapper {

    /**
     * Built in fromBundle around imageStream; it stays null if the path is empty, the file is
     * missing or the path is not a regular file, and it is handed to the upload task as it is.
     */
    private ImageUploadRequest imageSig;

    /**
     * The stream held by imageSig, closed here when the signature reply cannot be parsed.
     */
    private FileInputStream imageStream;

    private String userId;
    /**
     * Stays -1 until fromBundle reads key_image_type; 1 selects the single-image path that carries
     * the user id, and any other value selects the bundle path.
     */
    private int imageType = -1;

    public ImageSigRepHandler() {
        this.packetType = 21;
        this.result.putInt("key_message_type", 248);
    }

    @Override
    public PacketWrapper fromBundle(Bundle data) {
        if (null != data) {
            userId = data.getString("key_user_id");
            String image = data.getString("key_image");
            imageType = data.getInt("key_image_type", -1);

            if (!TextUtils.isEmpty(image)) {
                String extension = NumberUtils.getExtension(image);

                File file = new File(image);
                if (file.exists() && file.isFile()) {
                    try {
                        // The stream is not closed here. It is kept in imageStream and inside
                        // imageSig so the upload task started from onReceivedSuccess can read the
                        // file. Only a failed parse of the reply closes it.
                        FileInputStream fis = new FileInputStream(file);
                        imageStream = fis;
                        if (1 == imageType) {
                            imageSig = ImageUploadRequest.createForUpload(userId,
                                    extension, fis, file.length());

                            // Replaces the constructor's message type 248 with -1 once the file
                            // has been opened.
                            result.putInt("key_message_type", -1);
                            result.putInt("key_image_type", imageType);

                        } else {
                            imageSig = ImageUploadRequest.createForImage(image,
                                    extension, fis, file.length());

                            result.putInt("key_message_type", -1);
                            result.putInt("key_image_type", imageType);
                            // Only the non-1 path copies key_id into result, and
                            // UploadImageBundleTask receives that bundle.
                            result.putLong("key_id", data.getLong("key_id", -1L));
                        }

                    } catch (FileNotFoundException e) {
                        Logger.error("yq", "ImageSigRepPacket -> FileNotFoundException: " + e.getMessage(), e);
                    } catch (IOException e) {
                        Logger.error("yq", "ImageSigRepPacket -> IOException: " + e.getMessage(), e);
                    }
                }
            }
        }
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket packet) {
        this.packet = packet;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
        // The try block below can only leave 0 (body parsed) or -1 (parse failed) here.
        int errorCode = -1;
        if (null != packet) {
            ImageSigRepPacket message = null;

            try {
                message = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(), ImageSigRepPacket.class);

                Logger.error("yq", "ImageSigRepPacket -> processed: " + message.toString());
                errorCode = 0;
            } catch (IOException e) {
                Logger.error("yq", "ImageSigRepPacket -> InvalidProtocolBufferException: " + e.getMessage());
            }

            Logger.debug("yq", "ImageSigRepPacket -> onReceivedSuccess, errorCode: " + errorCode);
            switch (errorCode) {
                case 0:
                    if (null != message) {
                        // 发送异步任务, 上传图片
                        if (1 == imageType) {
                            new UploadImageTask(context, imageSig, message, userId).start();
                        } else {
                            new UploadImageBundleTask(context, imageSig, message, result).start();
                        }
                    }

                    // Success is set as soon as the task has been started, so this result code
                    // does not report how the upload itself ends.
                    result.putInt("key_result_code", 1);
                    break;
                case -1:
                    // Without a usable reply nothing will read the file, so the stream opened in
                    // fromBundle is closed here, and the parse failure is reported as error code
                    // 12.
                    if (null != imageStream) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            Logger.error("yq", "ImageSigRepPacket -> IOException: " + e.getMessage(), e);
                        }
                    }
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errorCode);
                    break;
            }
        }
    }

    public void handleBundle(Bundle data) {
        // Nothing to do.
    }

}
