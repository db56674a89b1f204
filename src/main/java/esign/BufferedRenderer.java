/*
 * Paints into a component through an off-screen image. layoutFor cuts the component's area down to
 * the requested bounds and creates an opaque RGB image of that size. It returns a renderer that
 * draws into the image, shifted so the clip's top-left corner lands at the image origin. reset
 * then copies the image onto the component at the clip position and disposes both drawing
 * contexts. The calls must come in pairs, layoutFor before reset, because reset reads the clip and
 * graphics that layoutFor stores. layoutFor returns null when there is no component or the clip is
 * empty.
 */
package esign;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

//缓冲渲染器 - 层布局中的上下文
final class  BufferedRenderer implements LayoutSource {

    private Component component;
    private Graphics2D graphics;
    private IntRectangle clip;

    private Image buffer;
    private Graphics2D bufferGraphics;

    public BufferedRenderer(Component component) {
        this.component = component;
    }

    // 重置
    @Override
    public final void reset() {

        // 忽略空矩形
        if (this.clip.isEmpty()) {
            // An empty clip means layoutFor created no buffer or graphics, so there is nothing to
            // copy or dispose.
            return;
        }

        // 使用缓冲
        if (buffer != null) {

            //释放: 缓冲区的绘图上下文
            this.bufferGraphics.dispose();
            // Copies at 1:1 scale. Example: with clip (10,20,100,50), image pixels 0..100 by 0..50
            // land at 10..110 by 20..70 on the component.
            this.graphics.drawImage(buffer, clip.x, clip.y,
                    clip.x + clip.width, clip.y + clip.height,
                    0, 0,
                    clip.width, clip.height, null);

            // 重置缓冲区
            this.buffer = null;
            this.bufferGraphics = null;
        }

        //释放: 绘图上下文
        this.graphics.dispose();
        // Cleared so the next layoutFor starts with a fresh context.
        this.graphics = null;
    }

    // 根据传入的矩形区块创建绘图渲染上下文
    @Override
    public final AbstractGraphics layoutFor(IntRectangle initBounds) {

        // 检查组件
        AbstractGraphics renderer;
        if (this.component == null) {
            renderer = null;
        } else {
            Dimension componentSize = component.getSize();

            // 创建剪影
            this.clip = new IntRectangle(0, 0, componentSize.width, componentSize.height);

            // 根据传入页面区块矩形裁剪
            this.clip.intersection(initBounds);

            // 裁剪区域为空时，返回空渲染器
            if (this.clip.isEmpty()) {
                renderer = null;
            } else {
                // 创建缓冲区域
                this.buffer = new BufferedImage(clip.width, clip.height, BufferedImage.TYPE_INT_RGB);
                // 获取组件的绘图上下文
                this.graphics = (Graphics2D) this.component.getGraphics();

                // 创建渲染器
                if (this.buffer != null) {
                    // 创建绘图渲染上下文
                    this.bufferGraphics = (Graphics2D) this.buffer.getGraphics();

                    // 复制：设置背景,字体,画笔样式
                    bufferGraphics.setBackground(graphics.getBackground());
                    bufferGraphics.setFont(graphics.getFont());
                    bufferGraphics.setStroke(graphics.getStroke());
                    // An image's context starts without a clip; the renderer starts from the clip.
                    bufferGraphics.setClip(0, 0, clip.width, clip.height);

                    // 创建渲染器对象
                    renderer = new Graphics2DRenderer(bufferGraphics);
                    // Moves component coordinates onto the image: the point (150,50) in the
                    // example above draws at the buffer's (0,0).
                    renderer.translateBy(this.clip.getLocation().negate());
                } else {
                    // 创建渲染器对象
                    renderer = new Graphics2DRenderer(this.graphics);
                }

                // 设置剪影区块
                renderer.clipBounds(this.clip);
            }
        }

        return renderer;
    }
}
