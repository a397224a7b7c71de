<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>金币</title>
<script>
function go(o) { appObj.urlto(JSON.stringify(o)); }
function load() {
	var x = new XMLHttpRequest();
	x.open("POST", "../../interface.php");
	x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	x.onload = function() {
		var r = JSON.parse(x.responseText);
		if (r.return_code == 0) document.getElementById("coin").innerText = r.return_data.total_integral;
	};
	x.send("cmd=getUserInfo&source=1&userId=" + appObj.getUserid());
}
</script></head>
<body onload="load()">
<h1>我的金币：<span id="coin">-</span></h1>
<h2>金币兑换</h2>
<ul>
<li><a href="javascript:go({cmd:'addExchange',id:1})">兑换Q币</a></li>
<li><a href="javascript:go({cmd:'addExchange',id:2})">兑换话费</a></li>
<li><a href="javascript:go({cmd:'addExchange',id:3})">兑换到支付宝</a></li>
<li><a href="javascript:go({cmd:'addExchange',id:4})">兑换到财付通</a></li>
</ul>
<p><a href="javascript:go({cmd:'getExchange'})">提现记录</a></p>
<p><a href="javascript:go({cmd:'rankList'})">世界积分榜</a></p>
</body></html>
