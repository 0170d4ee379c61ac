// setInterval and clearInterval over the engine's setTimeout.
var global = this;
global.setInterval = function (fn, ms) {
    var timer = {active: true};
    function tick() {
        if (timer.active) {
            fn();
            setTimeout(tick, ms);
        }
    }
    setTimeout(tick, ms);
    return timer;
};
global.clearInterval = function (timer) {
    if (timer) {
        timer.active = false;
    }
};
