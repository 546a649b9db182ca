// Stand-in servers of the web, settings, upgrade part: registers its handlers on the stand-in server.
//   web.WebHandlers.register(server, new File(root, "web"));  (in stub.StubServer.start)
package web;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

public final class WebHandlers {
    /** The feedback messages received, for the tests. */
    public static FeedbackHandler feedback;

    private WebHandlers() {
    }

    /** webDir is this folder (stubs/server/web): the upgrade release is read from its upgrade/ folder. */
    public static void register(HttpServer server, File webDir) throws IOException {
        UpgradeHandler upgrade = new UpgradeHandler(new File(webDir, "upgrade"));
        server.createContext(UpgradeHandler.CHECK_PATH, upgrade);
        server.createContext(UpgradeHandler.APK_PATH, upgrade);
        UploadSignHandler uploadSign = new UploadSignHandler();
        server.createContext(UploadSignHandler.SIGN_PATH, uploadSign);
        server.createContext(UploadSignHandler.UPLOAD_PATH, uploadSign);
        feedback = new FeedbackHandler();
        server.createContext(FeedbackHandler.PATH, feedback);
    }
}
