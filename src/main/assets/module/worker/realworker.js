// The worker side of $worker. A message from the host reaches the worker script's global
// onmessage; postMessage and close answer through the host's callback ("mainCallback").
var IRealWorker = require("IRealWorker");
var main = hostValue("mainCallback");
var global = this;
global.postMessage = function (msg) {
    main.onWorkerMsg(String(msg));
};
global.close = function () {
    main.onWorkerExit();
};
main.setRealWorker(new IRealWorker({
    onMsg: function (msg) {
        if (typeof global.onmessage === "function") {
            global.onmessage(msg);
        }
    }
}));
