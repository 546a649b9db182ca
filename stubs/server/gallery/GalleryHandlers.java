// Stand-in servers of the gallery and share part: registers its handlers on the stand-in server.
//   gallery.GalleryHandlers.register(server, new File(root, "gallery"));  (in stub.StubServer.start)
package gallery;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

public final class GalleryHandlers {
    private GalleryHandlers() {
    }

    /** galleryDir is this folder (stubs/server/gallery): the sticker catalogue is read from its stickers/ folder. */
    public static void register(HttpServer server, File galleryDir) throws IOException {
        StickerCatalogHandler stickers = new StickerCatalogHandler(new File(galleryDir, "stickers"));
        server.createContext(StickerCatalogHandler.INDEX_PATH, stickers);
        server.createContext(StickerCatalogHandler.GROUPS_PATH, stickers);
        server.createContext(StickerCatalogHandler.FILES_PATH, stickers);
        UploadTokenHandler uploads = new UploadTokenHandler();
        server.createContext(UploadTokenHandler.TOKEN_PATH, uploads);
        server.createContext(UploadTokenHandler.CDN_PATH, uploads);
        server.createContext(UploadTokenHandler.SHARE_PATH, uploads);
    }
}
