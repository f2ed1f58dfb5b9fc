/*
 * Client screen that draws the talent tree, lets the player pan and zoom it, and requests unlocks.
 * Each frame it draws the stats, then every connecting line, then every node inside a translated
 * and scaled pose, and finally a tooltip in unscaled screen space for the first node under the
 * cursor. Unlock state comes from ClientTalentData, layout from TalentTreeRegistry and the stone
 * count from the local inventory. The screen never unlocks anything itself; a click only sends a
 * TalentUnlockPacket. The render transform, the tooltip hit test and the click hit test all map a
 * node to screen + centre + (node + scroll) * scale, so all three must change together.
 */
package com.example.template.talent;

import com.example.template.ModItems;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentUnlockPacket;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TalentScreen extends Screen {
    /**
     * The pan offset is kept in tree units rather than pixels, because drag deltas are divided by
     * scale before being added.
     */
    private double scrollX = 0;
    private double scrollY = 0;
    /**
     * This is set only when a left click lands on empty space, and it is cleared on any button
     * release.
     */
    private boolean isDragging = false;
    /**
     * The zoom factor stays between 0.2 and 2.0.
     */
    private double scale = 1.0;

    public TalentScreen() {
        super(Component.m_237113_("天赋系统"));
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each scroll step changes the zoom by 0.1, clamped, so 1.95 goes to 2.0. A zero delta
        // counts as zooming out. Zooming is centred on the screen rather than on the cursor.
        if (delta > 0) {
            scale = Math.min(scale + 0.1, 2.0);
        } else {
            scale = Math.max(scale - 0.1, 0.2);
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Draw Title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, centerX, 20, 0xFFFFFF);
        
        // Draw Stats
        int stoneCount = getStoneCount();
        // The 150 in the label is fixed text and is not taken from the registry.
        int unlockedCount = ClientTalentData.getUnlockedNodes().size();
        guiGraphics.m_280488_(this.f_96547_, "持有强化石: " + stoneCount, 20, 40, 0xFFAA00);
        guiGraphics.m_280488_(this.f_96547_, "已解锁天赋: " + unlockedCount + " / 150", 20, 55, 0x00AAFF);

        // 绘制线条 (先绘制线条，再绘制节点，防止线条覆盖节点)
        
        // 应用缩放和平移
        guiGraphics.m_280168_().m_85836_();
        // Together these steps map a tree point p to centre + (p + scroll) * scale. For example,
        // with centre 200, scale 2, scroll 10 and node x 30, the node lands at 200 + 40 * 2 = 280.
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0); // 移动到中心
        guiGraphics.m_280168_().m_85841_((float)scale, (float)scale, 1.0f); // 缩放
        guiGraphics.m_280168_().m_252880_(-centerX, -centerY, 0); // 移回
        guiGraphics.m_280168_().m_85837_(centerX + scrollX, centerY + scrollY, 0); // 应用平移

        // 绘制线条
        for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
            if (node.getParentId() != null) {
                 TalentNode parent = TalentTreeRegistry.getNode(node.getParentId());
                 if (parent != null) {
                     drawLine(guiGraphics, parent.getX(), parent.getY(), node.getX(), node.getY(), node, false);
                 }
            }
            // Extra parents get the secondary style, which only differs from a primary link when
            // the child is locked and not yet available.
            for (String parentId : node.getAdditionalParents()) {
                 TalentNode parent = TalentTreeRegistry.getNode(parentId);
                 if (parent != null) {
                     drawLine(guiGraphics, parent.getX(), parent.getY(), node.getX(), node.getY(), node, true);
                 }
            }
        }
        
        // 绘制节点
        for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
            renderNode(guiGraphics, node, mouseX, mouseY, centerX, centerY);
        }

        // This pop must balance the push above so that the tooltip is drawn without scroll or
        // zoom.
        guiGraphics.m_280168_().m_85849_();

        // 绘制 Tooltip (Tooltip 不受 Scrolling 影响，但位置需要计算)
        for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
             // Uses the same mapping as the pose above, so the hit area follows the drawn box at
             // any zoom.
             double worldX = node.getX() + scrollX;
             double worldY = node.getY() + scrollY;
             double screenX = centerX + worldX * scale;
             double screenY = centerY + worldY * scale;
             
             // The hit box half-size is multiplied by scale, so it matches the drawn node.
             if (isHovering(node, (int)screenX, (int)screenY, mouseX, mouseY)) {
                 renderTalentTooltip(guiGraphics, node, mouseX, mouseY, stoneCount);
                 // When boxes overlap, the first node in registry order gets the tooltip.
                 break; // Only render one tooltip
             }
        }
    }

    /**
     * The colour depends only on the child node's state. The line is drawn as a thin rectangle in
     * a pose rotated about the start point.
     */
    private void drawLine(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, TalentNode child, boolean isSecondary) {
        // 颜色逻辑：
        // 已解锁: 黄色 (0xFFFFFF00)
        // 可解锁: 白色 (0xFFFFFFFF)
        // 未解锁: 深灰色 (0xFF444444)
        
        boolean unlocked = ClientTalentData.isNodeUnlocked(child.getId());
        int color = 0xFF444444; // Default dark gray
        
        if (unlocked) {
            color = 0xFFFFFF00; // Yellow
        } else if (canUnlock(child)) {
            color = 0xFFFFFFFF; // White
        }
        
        // 次级连接在未解锁时颜色更暗
        if (isSecondary && color == 0xFF444444) {
             color = 0xFF333333; // Even darker
        }
        
        // 没有斜线 API，用 PoseStack 旋转后填充矩形来画直线
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x1, y1, 0); // 移动起点
        
        float dx = x2 - x1;
        float dy = y2 - y1;
        // For example, (0,0) to (30,40) gives a length of 50 and an angle of atan2(40,30), about
        // 0.93 radians.
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        
        float angle = (float) Math.atan2(dy, dx);
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252961_(angle));
        
        // 画线
        int thickness = 1;
        // With a thickness of 1, integer division makes the top 0 and the bottom 1, a one-unit
        // strip. The length is truncated to an int, so a line can stop up to one unit short.
        guiGraphics.m_280509_(0, -thickness / 2, (int)dist, thickness / 2 + 1, color);
        
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderNode(GuiGraphics guiGraphics, TalentNode node, int mouseX, int mouseY, int centerX, int centerY) {
        int x = node.getX();
        int y = node.getY();
        
        // 状态检测
        boolean unlocked = ClientTalentData.isNodeUnlocked(node.getId());
        boolean canUnlock = canUnlock(node);
        int cost = node.getCost();
        
        // 确定颜色和大小
        int size = 10; // default half-size
        int borderColor = 0xFF555555; // Default gray border
        
        if (cost >= 10) {
            size = 14; // Big
            borderColor = 0xFFAA00AA; // Purple/High tier
        } else if (cost >= 3) {
            size = 12; // Medium
            borderColor = 0xFF55FFFF; // Aqua/Mid tier
        }
        
        // 状态覆盖
        if (unlocked) {
            borderColor = 0xFFFFAA00; // Gold for unlocked
        } else if (canUnlock) {
            borderColor = 0xFF00FF00; // Green for available
        }
        
        // 绘制边框
        guiGraphics.m_280509_(x - size, y - size, x + size, y + size, borderColor);
        // 绘制内部背景 (稍微小一点)
        guiGraphics.m_280509_(x - size + 1, y - size + 1, x + size - 1, y + size - 1, 0xFF000000);
        
        // 绘制图标
        ItemStack icon = node.getIcon();
        if (icon != null) {
            // Offsetting by 8 centres the 16-pixel item icon on the node.
            guiGraphics.m_280480_(icon, x - 8, y - 8);
        }
    }

    private void renderTalentTooltip(GuiGraphics guiGraphics, TalentNode node, int mouseX, int mouseY, int stoneCount) {
        List<Component> tooltip = new ArrayList<>();
        TalentType type = node.getType();

        // 标题
        tooltip.add(type.getDisplayName().m_6881_().m_130940_(ChatFormatting.BOLD));

        // 状态/效果
        boolean unlocked = ClientTalentData.isNodeUnlocked(node.getId());
        String bonusText = "+" + String.format("%.2f", node.getValue());
        // These types show as percentages, so 0.05 reads "+5.0%"; any other type shows two
        // decimals, such as "+0.05".
        if (type == TalentType.ATTACK_SPEED || type == TalentType.LIFESTEAL || type == TalentType.SPEED || type == TalentType.RESISTANCE || type == TalentType.XP_GAIN || type == TalentType.HASTE) {
            bonusText = "+" + String.format("%.1f%%", node.getValue() * 100);
        }
        
        if (unlocked) {
            tooltip.add(Component.m_237113_("已解锁: " + bonusText).m_130940_(ChatFormatting.GREEN));
        } else {
            tooltip.add(Component.m_237113_("解锁效果: " + bonusText).m_130940_(ChatFormatting.GRAY));
            
            int cost = node.getCost();
            // A shortage of stones only turns this line red; neither canUnlock nor the click
            // handler looks at the stone count.
            ChatFormatting paidColor = (stoneCount >= cost) ? ChatFormatting.WHITE : ChatFormatting.RED;
            tooltip.add(Component.m_237113_("消耗: " + cost + " 强化石").m_130940_(paidColor));
            
            if (!isParentUnlocked(node)) {
                 tooltip.add(Component.m_237113_("需要前置天赋解锁").m_130940_(ChatFormatting.RED));
            }
        }

        guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
    }

    /**
     * Takes the node's screen position and scales the half-size by the zoom. With size 12, scale
     * 1.5 and a node at 280, the hit range is 262 to 298 inclusive.
     */
    private boolean isHovering(TalentNode node, int nodeX, int nodeY, int mouseX, int mouseY) {
        int size = 10;
        if (node.getCost() >= 10) size = 14;
        else if (node.getCost() >= 3) size = 12;
        
        double half = size * scale;
        return mouseX >= nodeX - half && mouseX <= nodeX + half &&
               mouseY >= nodeY - half && mouseY <= nodeY + half;
    }

    /**
     * True for a node that is not yet unlocked and whose prerequisite is met; cost is not
     * considered.
     */
    private boolean canUnlock(TalentNode node) {
        if (ClientTalentData.isNodeUnlocked(node.getId())) return false;
        if (!isParentUnlocked(node)) return false;
        return true;
    }

    /**
     * A node passes if its primary parent or any one of its additional parents is unlocked.
     */
    private boolean isParentUnlocked(TalentNode node) {
        // Parent unlocked if Primary OR any Additional is unlocked
        if (node.getParentId() == null || node.getParentId().isEmpty()) return true;
        
        if (ClientTalentData.isNodeUnlocked(node.getParentId())) return true;
        
        for (String parentId : node.getAdditionalParents()) {
            if (ClientTalentData.isNodeUnlocked(parentId)) return true;
        }
        
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // 检测是否点击了节点
            // 必须转换坐标
            int centerX = this.f_96543_ / 2;
            int centerY = this.f_96544_ / 2;
            
            boolean clickedNode = false;
            
            for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
                double worldX = node.getX() + scrollX;
                double worldY = node.getY() + scrollY;
                double screenX = centerX + worldX * scale;
                double screenY = centerY + worldY * scale;
                
                // The mouse coordinates are truncated to ints before the hit test.
                if (isHovering(node, (int)screenX, (int)screenY, (int)mouseX, (int)mouseY)) {
                    clickedNode = true;
                    if (canUnlock(node)) {
                        // The success sound plays as soon as the request is sent, before the
                        // server has handled it.
                        NetworkHandler.sendToServer(new TalentUnlockPacket(node.getId()));
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    } else {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12507_, 1.0F));
                    }
                    // Returning at the first hit means overlapping nodes never receive more than
                    // one request per click.
                    return true;
                }
            }
            
            if (!clickedNode) {
                // 如果没点到节点，开始拖拽画布
                isDragging = true;
            }
            // A left click is consumed even on empty space, after starting the drag.
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
    
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Clearing on any button release stops panning once the left button is let go.
        isDragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging) {
            // Dividing by scale keeps the tree under the cursor: at scale 2, a 10-pixel drag adds
            // 5 to the scroll, which moves nodes 10 pixels on screen.
            scrollX += dragX / scale;
            scrollY += dragY / scale;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }
    
    /**
     * Counts WEAPON_UPGRADE_STONE in the main inventory list and the offhand list, summing stack
     * sizes. It returns 0 when there is no local player.
     */
    private int getStoneCount() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return 0;
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) { // items
            if (stack.m_41720_() == ModItems.WEAPON_UPGRADE_STONE.get()) {
                count += stack.m_41613_();
            }
        }
        for (ItemStack stack : player.m_150109_().f_35976_) { // offhand
             if (stack.m_41720_() == ModItems.WEAPON_UPGRADE_STONE.get()) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
