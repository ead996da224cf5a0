package la.jiangzhi.jz.ui.editfeed;
