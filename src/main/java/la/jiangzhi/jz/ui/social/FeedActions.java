/*
 * Sends feed commands through the app's "cmd" CommandService component. Each method builds a
 * request holding the feed id narrowed to int and sends it with sendCmdSecure and the flags true
 * and false. The caller's listener is wrapped in the matching reply handler: AddPraiseCallback,
 * DelPraiseCallback or DeleteFeedCallback. The outcome reaches the listener only through that
 * handler.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.CommandService;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.feed.FeedDeleteRequest;
import la.jiangzhi.jz.protocol.feed.FeedDetailRequest;
import la.jiangzhi.jz.protocol.feed.FeedReportRequest;

public class FeedActions {

    public static void addPraise(FeedEntity feed , FeedActionListener callback){
        FeedDetailRequest request = new FeedDetailRequest() ;
        // getId is narrowed to int; values outside int range wrap silently.
        request.feedId = (int) feed.getId();
        // The service is looked up on each call; if the app interface isn't a DefaultAppInterface,
        // or "cmd" isn't a CommandService, the cast throws ClassCastException.
        CommandService service = (CommandService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("cmd");
        service.sendCmdSecure(Command.CMD_ADD_FEED_PRAISE , request , true , false ,
                new AddPraiseCallback(feed , callback)) ;
    }

    public static void delPraise(FeedEntity feed , FeedActionListener callback){
        FeedDeleteRequest request = new FeedDeleteRequest() ;
        // The same narrowing to int as in addPraise applies here.
        request.feedId = (int) feed.getId();
        CommandService service = (CommandService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("cmd");
        service.sendCmdSecure(Command.CMD_DEL_FEED_PRAISE, request, true, false,
                new DelPraiseCallback(feed , callback)) ;
    }

    public static void deleteFeed(FeedEntity feed , FeedActionListener callback){
        FeedReportRequest request = new FeedReportRequest() ;
        // The entity itself isn't handed to DeleteFeedCallback; afterwards only the feedId from
        // the server's reply is used.
        request.feedId = (int) feed.getId();
        CommandService service = (CommandService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("cmd");
        service.sendCmdSecure(Command.CMD_DEL_FEED, request, true, false,
                new DeleteFeedCallback(callback)) ;
    }
}
