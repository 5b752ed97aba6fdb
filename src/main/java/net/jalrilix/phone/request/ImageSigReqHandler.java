/*
 * Builds the request for an image operation signature and turns the server's answer into result
 * codes. fromBundle copies the user id, image path, key_id and image type into the result bundle.
 * It then opens the image file, builds an ImageUploadRequest for it and wraps the request's
 * signature message into a packet of type 20. onReceivedSuccess parses the reply as a ResultPacket
 * and turns its ecode into key_result_code and key_error_code. The two methods share only the
 * result bundle; the upload request built here is not kept in a field.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.socket.upload.ImageUploadRequest;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.ResultPacket;

/**
 * 处理获取图片操作凭证包
 */
public class ImageSigReqHandler extends PacketWrapper {

    /**
     * Server result codes. onReceivedSuccess translates only 269, 273 and 278; every other nonzero
     * code is passed through unchanged.
     */
    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_259 = 259;
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;
    public static final int CODE_268 = 268;
    public static final int CODE_269 = 269;
    public static final int CODE_270 = 270;
    public static final int CODE_271 = 271;
    public static final int CODE_272 = 272;
    public static final int CODE_273 = 273;
    public static final int CODE_274 = 274;
    public static final int CODE_275 = 275;
    public static final int CODE_276 = 276;
    public static final int CODE_277 = 277;
    public static final int CODE_278 = 278;
    public static final int CODE_279 = 279;
    public static final int CODE_280 = 280;

    public ImageSigReqHandler() {
        this.packetType = 20;
        this.result.putInt("key_message_type", 246);
    }

    @Override
    public PacketWrapper fromBundle(Bundle data) {
        if (null != data) {
            Logger.debug("yq", "ImageSigReqPacket -> buildPacketWithBundle, with data => " + data.toString());

            String userId = data.getString("key_user_id");
            String image = data.getString("key_image");
            int imageType = data.getInt("key_image_type", -1);

            // These are copied before any file check, so they reach the result even when no packet
            // can be built.
            this.result.putString("key_user_id", userId);
            this.result.putString("key_image", image);
            this.result.putLong("key_id", data.getLong("key_id", -1L));
            this.result.putInt("key_image_type", imageType);

            if (!TextUtils.isEmpty(image)) {
                String extension = NumberUtils.getExtension(image);

                File file = new File(image);
                if (file.exists() && file.isFile()) {
                    // try-with-resources closes the stream when the block ends, right after the
                    // signature message has been built from imageSig, and the request object goes
                    // out of scope with it.
                    try (FileInputStream fis = new FileInputStream(file)) {
                        ImageUploadRequest imageSig = null;

                        // Type 1 builds the request from the user id and any other type builds it
                        // from the image path; both pass the open stream and the file length in
                        // bytes.
                        if (1 == imageType) {
                            imageSig = ImageUploadRequest.createForUpload(userId,
                                    extension, fis, file.length());

                            Logger.error("yq", "ImageSigReqPacket -> buildPacketWithBundle with: "
                                    + " userId: " + userId
                                    + " image: " + image
                                    + " type: " + imageType
                                    + " ext: " + extension);
                        } else {
                            imageSig = ImageUploadRequest.createForImage(image,
                                    extension, fis, file.length());

                            Logger.debug("yq", "ImageSigReqPacket -> buildPacketWithBundle data => "
                                    + result.toString());
                        }

                        // When the path is empty, the file is missing or an exception is thrown,
                        // this method does not assign this.packet.
                        if (null != imageSig) {
                            this.packet = ProtocolPacket
                                    .createFromMessage((short) 20,
                                            imageSig.buildSigRequest());

                        }
                    } catch (FileNotFoundException e) {
                        Logger.error("yq", "ImageSigReqPacket -> FileNotFoundException: ", e);
                    } catch (IOException e) {
                        Logger.error("yq", "ImageSigReqPacket -> IOException: ", e);
                    } catch (Exception e) {
                        Logger.error("yq", "ImageSigReqPacket -> buildPacketWithBundle, Exception => ", e);
                    }
                } else {
                    Logger.error("yq", "ImageSigReqPacket -> buildPacketWithBundle, image file is not exists, " + file.getAbsolutePath());
                }
            } else {
                Logger.error("yq", "ImageSigReqPacket -> buildPacketWithBundle, empty image " + image);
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
        if (null != packet) {
            // Stays -1 when parseResult throws, and that case is reported as error code 12.
            int errorCode = -1;

            try {
                ResultPacket data = packet.parseResult();

                Logger.debug("yq", "ImageSigReqPacket -> onReceivedSuccess, packet => " + data);

                errorCode = data.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "ImageSigReqPacket -> onReceivedSuccess, Exception => ", e);
            }

            switch (errorCode) {
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                // Server 269 becomes local 27, 273 becomes 21 and 278 becomes 28, each with
                // key_result_code 0. For example, ecode 300 falls to default and is stored as
                // key_error_code 300.
                case CODE_269:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 27);
                    break;
                case CODE_273:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 21);
                    break;
                case CODE_278:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 28);
                    break;
                case -1:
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
}
