/*
 * Stand-in for the app's rental (lease) endpoints: goods with stock and prices, the user's
 * reservations with their statuses and pay deadlines, cancel, the pick-up QR code, and the
 * staff's handle details (by id and by scanned code) and handle submission. In-memory per server.
 */
package com.zendenor.stub

import java.util.Calendar
import java.util.UUID

private class RentalGoods(
    val id: String, val name: String, val typeDesc: String, val cost: Double, val deposit: Double,
    val isDepositFree: Int, var stock: Int, val positionId: String, val positionName: String
)

private class Reservation(
    val id: String, val user: String, val goods: RentalGoods, val count: Int, var status: Int,
    val reserveAt: Long, val code: String
) {
    var receiveAt: Long? = null
    var returnAt: Long? = null
}

private class RentalState {
    val goods = listOf(
        RentalGoods("g1", "折叠雨伞", "生活用品", 0.0, 0.0, 1, 5, "p1", "A栋一楼服务台"),
        RentalGoods("g2", "充电宝", "数码", 2.0, 0.0, 1, 3, "p2", "B栋一楼服务台"),
        RentalGoods("g3", "婴儿推车", "母婴", 5.0, 100.0, 0, 2, "p1", "A栋一楼服务台")
    )
    val reservations = ArrayList<Reservation>()
}

private const val WAIT_PAY = 0
private const val WAIT_RECEIVE = 1
private const val WAIT_RETURN = 2
private const val CANCEL = 3
private const val COMPLETE = 4
private const val PAY_WINDOW_MS = 15 * 60 * 1000L
private val statusDesc = mapOf(WAIT_PAY to "待支付", WAIT_RECEIVE to "待领取", WAIT_RETURN to "待归还", CANCEL to "已取消", COMPLETE to "已完成")

private fun money(value: Double) = value.toBigDecimal().stripTrailingZeros().toPlainString()

/** The end of the day of [millis]: the last moment the goods can be picked up. */
private fun endOfDay(millis: Long) = Calendar.getInstance().apply {
    timeInMillis = millis
    set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59)
}.timeInMillis

private fun Reservation.record() = mapOf(
    "id" to id, "status" to status, "statusDesc" to statusDesc[status],
    "reserveGoodsId" to goods.id, "reservePositionId" to goods.positionId, "reserveCount" to count,
    "reserveGoodsName" to goods.name, "goodsCost" to money(goods.cost * count),
    "latestReceiveTime" to endOfDay(reserveAt), "addressValueText" to goods.positionName,
    "isFree" to (goods.cost == 0.0), "deposit" to money(goods.deposit * count), "contactPhone" to user,
    "qrCodeInfo" to code,
    "payRemainTime" to if (status == WAIT_PAY) Math.ceil((reserveAt + PAY_WINDOW_MS - System.currentTimeMillis()) / 1000.0).toLong().coerceAtLeast(0) else 0
)

private fun Reservation.detail() = mapOf(
    "id" to id, "goodsId" to goods.id, "status" to status, "statusDesc" to statusDesc[status],
    "isDepositFree" to goods.isDepositFree, "deposit" to money(goods.deposit * count),
    "reserveGoodsName" to goods.name, "goodsTypeDesc" to goods.typeDesc, "reserveCount" to count,
    "goodsCost" to goods.cost * count, "reserveAt" to reserveAt, "receiveAt" to receiveAt, "returnAt" to returnAt,
    "receiveAddress" to goods.positionName, "returnAddress" to goods.positionName,
    "reserveByName" to "用户" + user.takeLast(4), "contactPhone" to user,
    "showBtn" to (status == WAIT_RECEIVE || status == WAIT_RETURN)
)

fun rentalEndpoints(server: StubServer) {
    val state = RentalState()

    server.authed("GET", "lease/v1/app/goods") { _, _, _ ->
        server.ok(state.goods.map {
            mapOf("id" to it.id, "goodsName" to it.name, "goodsTypeDesc" to it.typeDesc, "goodsCost" to it.cost,
                "depositCost" to it.deposit, "isDepositFree" to it.isDepositFree, "stock" to it.stock,
                "positionId" to it.positionId, "positionName" to it.positionName)
        })
    }

    server.authed("POST", "lease/v1/app/reserve") { call, _, user ->
        val goods = state.goods.firstOrNull { it.id == call.param("goodsId") } ?: return@authed server.fail("物品不存在")
        val count = call.param("count")?.toIntOrNull() ?: 0
        when {
            call.param("positionId") != goods.positionId -> server.fail("领取地点有误")
            count < 1 -> server.fail("租用数量有误")
            count > goods.stock -> server.fail("库存不足")
            else -> {
                goods.stock -= count
                val reservation = Reservation(UUID.randomUUID().toString(), user, goods, count,
                    if (goods.cost > 0) WAIT_PAY else WAIT_RECEIVE, System.currentTimeMillis(), "LEASE-" + UUID.randomUUID())
                state.reservations += reservation
                server.ok(reservation.record())
            }
        }
    }

    server.authed("GET", "lease/v1/app/reserve/mine") { _, _, user ->
        server.ok(state.reservations.filter { it.user == user && it.status != CANCEL }.reversed().map { it.record() })
    }

    server.authed("PUT", "lease/v1/app/reserve/cancel") { call, _, user ->
        val reservation = state.reservations.firstOrNull { it.id == call.param("id") && it.user == user && it.status != CANCEL }
            ?: return@authed server.fail("预约不存在或已取消")
        if (reservation.status != WAIT_PAY && reservation.status != WAIT_RECEIVE) return@authed server.fail("物品已领取，不能取消")
        reservation.status = CANCEL
        reservation.goods.stock += reservation.count
        server.ok(true)
    }

    server.authed("GET", "lease/v1/app/handle/scan") { call, _, _ ->
        state.reservations.firstOrNull { it.code == call.query("code") }?.let { server.ok(it.detail()) }
            ?: server.fail("无效的二维码")
    }

    server.authed("GET", "lease/v1/app/handle/([^/]*)") { _, match, _ ->
        state.reservations.firstOrNull { it.id == match.groupValues[1] }?.let { server.ok(it.detail()) }
            ?: server.fail("租赁记录不存在")
    }

    server.authed("PUT", "lease/v1/app/handle") { call, _, _ ->
        val reservation = state.reservations.firstOrNull { it.id == call.param("id") } ?: return@authed server.fail("租赁记录不存在")
        if (call.param("status") != reservation.status.toString()) return@authed server.fail("记录状态已变化，请刷新")
        when (reservation.status) {
            WAIT_RECEIVE -> { reservation.status = WAIT_RETURN; reservation.receiveAt = System.currentTimeMillis() }
            WAIT_RETURN -> {
                reservation.status = COMPLETE
                reservation.returnAt = System.currentTimeMillis()
                reservation.goods.stock += reservation.count
            }
            else -> return@authed server.fail("当前状态不可处置")
        }
        server.ok(true)
    }
}
