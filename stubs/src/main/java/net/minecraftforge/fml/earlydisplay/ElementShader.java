// Stand-in for Forge's early-display ElementShader: the one GL program the early window draws with; records the uniforms it is given.
package net.minecraftforge.fml.earlydisplay;

import static org.lwjgl.opengl.GL32C.*;

public class ElementShader {
    /**
     * Forge's RenderType also has a FONT member for drawing text, which this stub lacks.
     */
    public enum RenderType { BAR, TEXTURE }

    private static final String VERTEX = """
            #version 150 core
            in vec2 position;
            in vec2 uv;
            in vec4 colour;
            uniform vec2 screenSize;
            out vec2 fUv;
            out vec4 fColour;
            void main() {
                fUv = uv;
                fColour = colour;
                gl_Position = vec4(position.x / screenSize.x * 2.0 - 1.0, 1.0 - position.y / screenSize.y * 2.0, 0.0, 1.0);
            }
            """;
    private static final String FRAGMENT = """
            #version 150 core
            in vec2 fUv;
            in vec4 fColour;
            uniform sampler2D tex;
            uniform int renderType;
            out vec4 outColour;
            void main() {
                outColour = renderType == 0 ? fColour : texture(tex, fUv) * fColour;
            }
            """;

    private volatile RenderType renderType = RenderType.BAR;
    private volatile int textureUnit;
    private int program;

    public RenderType renderType() {
        return renderType;
    }

    public int textureUnit() {
        return textureUnit;
    }

    public void updateTextureUniform(int unit) {
        textureUnit = unit;
        if (program != 0) glUniform1i(glGetUniformLocation(program, "tex"), unit);
    }

    public void updateRenderTypeUniform(RenderType type) {
        renderType = type;
        if (program != 0) glUniform1i(glGetUniformLocation(program, "renderType"), type.ordinal());
    }

    /** Compiles and links the program; needs a current GL context. */
    void init() {
        int p = glCreateProgram();
        glAttachShader(p, compile(GL_VERTEX_SHADER, VERTEX));
        glAttachShader(p, compile(GL_FRAGMENT_SHADER, FRAGMENT));
        glBindAttribLocation(p, 0, "position");
        glBindAttribLocation(p, 1, "uv");
        glBindAttribLocation(p, 2, "colour");
        glBindFragDataLocation(p, 0, "outColour");
        glLinkProgram(p);
        if (glGetProgrami(p, GL_LINK_STATUS) == 0) throw new IllegalStateException(glGetProgramInfoLog(p));
        program = p;
    }

    /** Starts a frame of the given size in scaled pixels with the program in use. */
    void enable(int width, int height) {
        glUseProgram(program);
        glUniform2f(glGetUniformLocation(program, "screenSize"), width, height);
        updateTextureUniform(textureUnit);
        updateRenderTypeUniform(renderType);
    }

    private static int compile(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        if (glGetShaderi(shader, GL_COMPILE_STATUS) == 0) throw new IllegalStateException(glGetShaderInfoLog(shader));
        return shader;
    }
}
